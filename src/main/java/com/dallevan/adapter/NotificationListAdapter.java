/*
 * Rows for a list of notices, each filled with title, text and time from the notice_item layout.
 * The constructor accepts a list of any ClassNotificationBean subtype, so school notices share
 * these rows.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallevan.activity.R;
import com.dallevan.bean.ClassNotificationBean;

import java.util.List;

/**
 * The list of class notices: title, text and time of each.
 */
public class NotificationListAdapter extends RowAdapter<ClassNotificationBean, NoticationViewHolder> {

    /**
     * The wildcard lets a List<SchoolNoticeBean> be passed unchanged; its items are only read back
     * as ClassNotificationBean.
     */
    public NotificationListAdapter(Context context, List<? extends ClassNotificationBean> dataList) {
        super(context, R.layout.notice_item, dataList);
    }

    @Override
    protected NoticationViewHolder createHolder(View row) {
        NoticationViewHolder holder = new NoticationViewHolder();
        holder.title = (TextView) row.findViewById(R.id.notice_title);
        holder.content = (TextView) row.findViewById(R.id.notice_content);
        holder.time = (TextView) row.findViewById(R.id.notice_time);
        return holder;
    }

    @Override
    protected void bind(NoticationViewHolder holder, ClassNotificationBean notice) {
        holder.title.setText(notice.getTitle());
        holder.content.setText(notice.getContent());
        holder.time.setText(notice.getTime());
    }
}
