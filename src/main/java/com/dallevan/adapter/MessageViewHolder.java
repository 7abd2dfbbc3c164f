/*
 * Plain holder for a message row's name, time, content and photo views.
 */
package com.dallevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageViewHolder {
    public TextView tv_name;
    public TextView tv_time;
    public TextView tv_content;
    public ImageView iv_photo;
}
