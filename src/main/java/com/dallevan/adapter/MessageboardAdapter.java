/*
 * Teacher-side message-board rows: the four shared views go into a ViewHolder3, and each message
 * fills them with the sender's photo and name, the send time and the child's class name.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.bean.MessageBoardBean;
import com.dallevan.tools.MyImageLoder;

import java.util.List;

/**
 * The teacher's message board: the parent's photo and name, the time and the child's class.
 */
public class MessageboardAdapter extends BoardAdapter<ViewHolder3> {

    public MessageboardAdapter(Context context, List<MessageBoardBean> dataList, int type) {
        super(context, dataList, type);
    }

    @Override
    protected ViewHolder3 createHolder(ImageView photo, TextView name, TextView time,
            TextView content) {
        ViewHolder3 holder = new ViewHolder3();
        holder.headimg = photo;
        holder.realname = name;
        holder.sendtime = time;
        // The view laid out for content carries the class name in this list, not the message text.
        holder.classinfo = content;
        return holder;
    }

    @Override
    protected void bind(ViewHolder3 holder, MessageBoardBean message) {
        // The photo downloads on a background thread; with a null or empty URL the view keeps the
        // image last bound to this recycled row.
        MyImageLoder.MyImageLoder(message.getHeadimg(), holder.headimg);
        holder.realname.setText(message.getRealname());
        holder.sendtime.setText(message.getTime());
        holder.classinfo.setText(message.getClassname());
    }
}
