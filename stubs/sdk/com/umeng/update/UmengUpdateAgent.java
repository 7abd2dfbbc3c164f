package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the update SDK; its update service can't be had here, so a check finds no update.
 */
public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
