/*
 * Fills a RecyclerView with one cell per teacher, each showing the teacher's photo and real name,
 * and opens TeacherInfoDetailsActivity for the tapped teacher. onBindViewHolder stores the
 * teacher's uid as the cell's tag and registers the adapter itself as the click listener. onClick
 * reads that tag back and passes it as the "uid" extra. The list is kept by reference, so changes
 * made to it later show up only after the adapter is notified.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.activity.R;
import com.dallevan.activity.TeacherInfoDetailsActivity;
import com.dallevan.bean.ParentSeat;
import com.dallevan.tools.MyImageLoder;

import java.util.List;

public class PRecyclerViewAdapter extends RecyclerView.Adapter<PRecyclerViewAdapter.TViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<ParentSeat.Teacherlist> mTeacherLists;

    public PRecyclerViewAdapter(Context context, List<ParentSeat.Teacherlist> mTeacherLists) {
        this.context = context;
        this.mTeacherLists = mTeacherLists;
    }

    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout params on the item layout's root element are not applied
        // when it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R
                .layout.gridview_item, null);
        TViewHolder holder = new TViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        ParentSeat.Teacherlist teacher = mTeacherLists.get(position);
        MyImageLoder.MyImageLoder(teacher.getHeadimg(), holder.stu_photo);
        holder.stu_name.setText(teacher.getRealname());
        // INVISIBLE hides the checkbox but keeps its space in the cell.
        holder.checkBox.setVisibility(View.INVISIBLE);
        // Recycled holders are rebound here, so the tag always matches the teacher the cell
        // currently shows.
        holder.itemView.setTag(teacher.getUid());
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mTeacherLists.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so the tap resolves to the uid of the teacher in
        // the tapped cell.
        String uid = (String) v.getTag();
        Intent intent = new Intent(context, TeacherInfoDetailsActivity.class);
        intent.putExtra("uid",uid);
        context.startActivity(intent);
    }

    /**
     * Looks up the cell's three child views once, when the holder is created, so binding only sets
     * their content.
     */
    class TViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CheckBox checkBox;
        ImageView stu_photo;
        TextView stu_name;

        public TViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            stu_photo = (ImageView) itemView.findViewById(R.id.stu_photo);
            stu_name = (TextView) itemView.findViewById(R.id.stu_name);
        }
    }
}
