/*
 * Plain holder for a notice row's title, content and time text views.
 */
package com.dallevan.adapter;

import android.widget.TextView;

public class NoticationViewHolder {
    public TextView title;
    public TextView content;
    public TextView time;
}
