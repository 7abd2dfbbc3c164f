/*
 * Teacher picker for the contacts screen, allowing at most one choice. Each row gets a click
 * listener that toggles the chosen uid. The adapter then redraws so bind can set every row's flag
 * icon from that uid, and it reports the choice to the activity as a count and a uid-to-name map.
 */
package com.dallevan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.activity.MyContactsActivity;
import com.dallevan.activity.R;
import com.dallevan.bean.PTeacherBean;
import com.dallevan.tools.MyImageLoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts picker's teachers. A tap on a row chooses that teacher (one at a time; a tap on
 * the chosen one unchooses it) and reports the choice to MyContactsActivity.setTotalCount.
 */
public class MyContactAdapter extends RowAdapter<PTeacherBean, ViewHolder2> {
    private MyContactsActivity activity;
    /**
     * uid of the one chosen teacher, or null when none is; it is the only selection state, and
     * bind compares each row's uid against it.
     */
    private String chosenUid;

    public MyContactAdapter(MyContactsActivity activity, List<PTeacherBean> dataList) {
        super(activity, R.layout.contact_item, dataList);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final PTeacherBean teacher = getItem(position);
        // A new listener is set on every getView call because recycled rows change position; it
        // captures the teacher at this position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(teacher);
            }
        });
        return row;
    }

    private void choose(PTeacherBean teacher) {
        Map<String, String> chosen = new HashMap<String, String>();
        // Tapping the chosen teacher again clears the choice and leaves the map empty; e.g. taps
        // on A, B, B choose A, then B, then nobody.
        if (teacher.getUid().equals(chosenUid)) {
            chosenUid = null;
        } else {
            chosenUid = teacher.getUid();
            chosen.put(chosenUid, teacher.getRealname());
        }
        // Redraws the visible rows so the previous choice's flag switches to off and the new one's
        // to on.
        notifyDataSetChanged();
        // The map is rebuilt on each tap, so its size is always 0 or 1, and the activity receives
        // it as the whole selection.
        activity.setTotalCount(chosen.size(), chosen);
    }

    @Override
    protected ViewHolder2 createHolder(View row) {
        ViewHolder2 holder = new ViewHolder2();
        holder.flag = (ImageView) row.findViewById(R.id.contact_flag);
        holder.photo = (ImageView) row.findViewById(R.id.contact_photo);
        holder.name = (TextView) row.findViewById(R.id.contact_name);
        holder.content = (TextView) row.findViewById(R.id.contact_subject);
        return holder;
    }

    @Override
    protected void bind(ViewHolder2 holder, PTeacherBean teacher) {
        holder.flag.setImageResource(teacher.getUid().equals(chosenUid)
                ? R.drawable.contact_flag_on : R.drawable.contact_flag_off);
        MyImageLoder.MyImageLoder(teacher.getHeadimg(), holder.photo);
        holder.name.setText(teacher.getRealname());
        holder.content.setText(teacher.getSubject());
    }
}
