/*
 * Extends the base holder's photo, header and name views with the views of one post row. These
 * cover its text and time, comment, up, view and praise counters, and up to three pictures with
 * their layout. They also include a comment list with its layout, several tappable areas and a
 * popup view. Every field is public and starts unset, so the code that builds the row must assign
 * them before use.
 */
package com.dallevan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder4 extends ViewHolder {
    public RelativeLayout rl_item;
    public TextView content;
    public TextView time;
    public ImageView todo;
    public TextView friendname;
    public TextView commentnum;
    public TextView upnum;
    public TextView viewnum;
    public TextView praisenum;
    public ImageView picture1;
    public ImageView picture2;
    public ImageView picture3;
    public LinearLayout picture_layout;
    public ListView lv_commentary;
    public LinearLayout commentary_layout;
    public RelativeLayout li;
    public RelativeLayout zan;
    public RelativeLayout pinglun;
    public View popView;

    public ImageView portrait;

}
