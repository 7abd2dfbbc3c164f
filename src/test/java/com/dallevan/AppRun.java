package com.dallevan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevan.activity.LoadingActivity;
import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import schoolstub.SchoolServer;

import java.util.concurrent.Callable;

/** Runs the app as the phone would, against the stub school server, and reads its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    public static final String TEACHER = "teacher1";
    public static final String PARENT = "parent1";
    public static final String[] PASSWORDS = {"t12345", "p12345"};
    public SchoolServer server;

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop(server);
    }

    /** Lets the app's threads and handlers run until the condition holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the next screen that the activity starts, once it has started one. */
    public static Intent nextIntent(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the next screen that the activity starts, as the phone would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = nextIntent(from);
        assertNotNull(intent.getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher and waits out its splash. */
    public static <T extends Activity> T launch(Intent intent) {
        return next(Robolectric.buildActivity(LoadingActivity.class, intent).setup().get());
    }

    /** Types the account into the login screen, taps the login button. */
    public static void typeLogin(Activity login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.Loginusername)).setText(user);
        ((EditText) login.findViewById(R.id.Loginpassword)).setText(pwd);
        login.findViewById(R.id.User_login).performClick();
    }

    /** Logs in from the login screen and opens the home that login leads to. */
    public static <T extends Activity> T home(String user) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        typeLogin(login, user, PASSWORDS[user.equals(TEACHER) ? 0 : 1]);
        return next(login);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void waitForText(View root, int id, String expected) {
        waitFor(() -> expected.equals(text(root, id)));
    }

    public static void waitForToast(String expected) {
        waitFor(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Every shown text of a screen, one line each, as a person reads it. */
    public static String screen(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(screen(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
