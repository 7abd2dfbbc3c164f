package com.dallevan.view;

import com.dallevan.utils.ServersSideAPI;

/**
 * A class notice page: its "next" opens the next class notice.
 */
public class MyWebView3 extends MyWebView2 {

    @Override
    protected String nextPath() {
        return ServersSideAPI.NEXT_CLASS_NOTICE;
    }
}
