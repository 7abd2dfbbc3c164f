package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push SDK's client entry point, which can't be had here: no push service is
 * reached. It keeps only the members the app calls.
 */
public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Answers the callback at once with the alias it was given, as a registration that took. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(0, alias, null);
    }
}
