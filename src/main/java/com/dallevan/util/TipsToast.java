/*
 * Toast with a custom icon-and-text view: makeText inflates tips_toast, and setText and setIcon
 * look up their views in it on each call.
 */
package com.dallevan.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevan.activity.R;

/**
 * A toast showing an icon and a text (layout tips_toast).
 */
public class TipsToast extends Toast {

    public TipsToast(Context context) {
        super(context);
    }

    public static TipsToast makeText(Context context, CharSequence text, int duration) {
        TipsToast toast = new TipsToast(context);
        // The view must be set before setText, because the override reaches it through getView;
        // with the plain constructor and no view set, setText or setIcon would fail.
        toast.setView(LayoutInflater.from(context).inflate(R.layout.tips_toast, null));
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public void setIcon(int iconResId) {
        ((ImageView) getView().findViewById(R.id.tips_icon)).setImageResource(iconResId);
    }

    /**
     * Writes into the custom layout's text view rather than relying on Toast's default message
     * view.
     */
    @Override
    public void setText(CharSequence text) {
        ((TextView) getView().findViewById(R.id.tips_msg)).setText(text);
    }
}
