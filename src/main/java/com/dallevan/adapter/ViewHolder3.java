/*
 * Plain holder for a row's name, send time, class info and head image views.
 */
package com.dallevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder3 {
    public TextView realname;

    public TextView sendtime;

    public TextView classinfo;

    public ImageView headimg;
}
