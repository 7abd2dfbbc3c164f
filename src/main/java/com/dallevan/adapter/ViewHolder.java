/*
 * Plain holder for a row's photo image and two text views; ViewHolder4 extends it.
 */
package com.dallevan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView photo;
    public TextView headtv;
    public TextView name;
}
