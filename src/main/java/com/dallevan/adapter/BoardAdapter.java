/*
 * Base for the two message-board lists. It fixes the messageboard_item row layout and looks up
 * each row's photo, name, time and content views once. It then passes those views to a subclass's
 * four-view createHolder, which packs them into its own holder type; the subclass's bind later
 * fills them for each message.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.activity.R;
import com.dallevan.bean.MessageBoardBean;

import java.util.List;

/**
 * The message board's list (row layout messageboard_item); type is the list shown: 0 receive,
 * 1 send.
 */
public abstract class BoardAdapter<H> extends RowAdapter<MessageBoardBean, H> {
    protected int type;

    protected BoardAdapter(Context context, List<MessageBoardBean> dataList, int type) {
        super(context, R.layout.messageboard_item, dataList);
        this.type = type;
    }

    /**
     * Replaces the list and type in place without calling notifyDataSetChanged, so the caller must
     * call it for the list view to redraw.
     */
    public void setData(List<MessageBoardBean> dataList, int type) {
        this.dataList = dataList;
        this.type = type;
    }

    @Override
    protected H createHolder(View row) {
        return createHolder((ImageView) row.findViewById(R.id.msg_photo),
                (TextView) row.findViewById(R.id.msg_name),
                (TextView) row.findViewById(R.id.msg_time),
                (TextView) row.findViewById(R.id.msg_content));
    }

    protected abstract H createHolder(ImageView photo, TextView name, TextView time, TextView content);
}
