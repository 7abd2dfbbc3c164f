/*
 * Plain holder for a row's flag and photo images plus name and content text.
 */
package com.dallevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder2 {
    public ImageView flag;
    public ImageView photo;
    public TextView name;
    public TextView content;
}
