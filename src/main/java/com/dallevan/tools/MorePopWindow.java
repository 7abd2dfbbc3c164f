package com.dallevan.tools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * The "+" menu's window: the caller sets its size and content; a tap outside closes it.
 */
public class MorePopWindow extends PopupWindow {

    public MorePopWindow(Activity context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        // a background is what lets a tap outside dismiss the window
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
