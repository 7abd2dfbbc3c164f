/*
 * Shows the parent's class page: it inflates the seat layout, and ParentsActivity reads the grid
 * and teacher row from that layout by id through getView(). It also holds a shade view whose
 * opacity the activity controls while its drop-down menu is open.
 */
package com.dallevan.parents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallevan.activity.R;
import com.dallevan.teacher.SeatAdapter;

public class ParentsClass extends Fragment{
    private RelativeLayout rl_yinying;
    private LinearLayout todoLinear;
    private View rootView;

    private GridView gridView;
    private RecyclerView recyclerView;
    private SeatAdapter seatAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("XX000", "ParentsClass1");
        rootView = inflater.inflate(R.layout.parents_class, container, false);
        init();
        Log.e("XX000", "ParentsClass");
        return rootView;
    }

    private void init() {
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        rl_yinying = (RelativeLayout) rootView.findViewById(R.id.rl_yinying);
        initRecyclerView();
    }

    private void initRecyclerView() {
    }

    /**
     * Needs onCreateView to have run first, since rl_yinying is only set in init. ParentsActivity
     * passes 0.5 when its menu opens and 0 when it closes.
     */
    public void setRlalpha(float alpha){
        rl_yinying.setAlpha(alpha);
    }
}
