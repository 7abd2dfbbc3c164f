/*
 * Fragment that inflates the teacher_class layout and looks up the header text views, the teacher
 * face image, the seat grid and a shading overlay layout. After setup, only the overlay is acted
 * on: setRlalpha changes its transparency, which works only once onCreateView has run init,
 * because the field is null before that.
 */
package com.dallevan.teacher;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallevan.activity.R;

public class TeacherClass extends Fragment{
    private View rootView;
    private RelativeLayout rl_yinying;
    private TextView className;
    private TextView tvHeadTeacherName;
    private TextView tec_count;
    private TextView stu_count;
    private ImageView tvHeadTeacherFace;
    private GridView gridview;
    private SeatAdapter seatAdapter;

    private LinearLayout todoLinear;
    private Button todo2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; rootView must be assigned before init, which looks every view up through it.
        rootView = inflater.inflate(R.layout.teacher_class, container, false);
        init();
        return rootView;
    }

    private void init() {
        className = (TextView) rootView.findViewById(R.id.className);
        tvHeadTeacherName = (TextView) rootView.findViewById(R.id.tvHeadTeacherName);
        tec_count = (TextView) rootView.findViewById(R.id.tec_count);
        stu_count = (TextView) rootView.findViewById(R.id.stu_count);
        tvHeadTeacherFace = (ImageView) rootView.findViewById(R.id.tvHeadTeacherFace);
        gridview = (GridView) rootView.findViewById(R.id.gridview);

        rl_yinying = (RelativeLayout) rootView.findViewById(R.id.rl_yinying);
    }

    /**
     * Alpha follows View.setAlpha, where 0 is fully transparent and 1 fully opaque; calling this
     * before onCreateView fails because rl_yinying is still null.
     */
    public void setRlalpha(float alpha){
        rl_yinying.setAlpha(alpha);
    }

}
