/*
 * Parent-side message-board rows: the four shared views go into a MessageViewHolder, and each
 * message shows the teacher's photo and name, the message time and its title.
 */
package com.dallevan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.bean.MessageBoardBean;
import com.dallevan.tools.MyImageLoder;

import java.util.List;

/**
 * The parent's message board: the teacher's photo and name, the time and the subject.
 */
public class MessageboardAdapter_P extends BoardAdapter<MessageViewHolder> {

    public MessageboardAdapter_P(Context context, List<MessageBoardBean> dataList, int type) {
        super(context, dataList, type);
    }

    @Override
    protected MessageViewHolder createHolder(ImageView photo, TextView name, TextView time,
            TextView content) {
        MessageViewHolder holder = new MessageViewHolder();
        holder.iv_photo = photo;
        holder.tv_name = name;
        holder.tv_time = time;
        // The content view shows the message title here, not its body.
        holder.tv_content = content;
        return holder;
    }

    @Override
    protected void bind(MessageViewHolder holder, MessageBoardBean message) {
        // The teacher photo loads off the UI thread; a null or empty URL leaves the row's earlier
        // image in place.
        MyImageLoder.MyImageLoder(message.getTeacherheadimg(), holder.iv_photo);
        holder.tv_name.setText(message.getTeachername());
        holder.tv_time.setText(message.getTime());
        holder.tv_content.setText(message.getTitle());
    }
}
