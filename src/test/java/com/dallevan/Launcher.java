package com.dallevan;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The app's start (README): the stub server, then LoadingActivity as the phone's launcher starts
 * it; prints the screen it reaches. With -Duser=.. -Dpwd=.. it logs in there and prints the home.
 */
public class Launcher extends AppRun {

    @Test
    public void start() throws Exception {
        Activity screen = launch(new Intent(Intent.ACTION_MAIN));
        print(screen);
        String user = System.getProperty("user");
        if (user != null) {
            typeLogin(screen, user, System.getProperty("pwd", ""));
            Activity home = next(screen);
            runFor(3000);
            print(home);
        }
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        System.out.println(screen(activity.getWindow().getDecorView()));
    }
}
