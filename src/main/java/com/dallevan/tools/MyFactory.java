/*
 * Holds static references to two activities, reachable from anywhere in the app.
 */
package com.dallevan.tools;

import android.app.Activity;

public class MyFactory {

    public static Activity teacherActivity;//教师功能界面的activity
    public static Activity parentsActivity;//家长功能界面的activity

}
