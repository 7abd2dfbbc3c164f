/*
 * Plain holder for a school notice row's title, content and time views.
 */
package com.dallevan.adapter;

import android.widget.TextView;

public class SchoolNoticeViewHolder {
    public TextView title;
    public TextView content;
    public TextView time;
}
