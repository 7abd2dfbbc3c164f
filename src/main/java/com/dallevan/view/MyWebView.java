package com.dallevan.view;

import android.os.Bundle;
import android.view.View;

/**
 * A plain page (course table, platform intro): MyWebView2 without "next".
 */
public class MyWebView extends MyWebView2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next.setVisibility(View.GONE);
    }
}
