package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevan.activity.ClassnotificationActivity;
import com.dallevan.activity.LoadingActivity;
import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.SchoolnotiActivity;
import com.dallevan.view.MyWebView2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import com.sun.net.httpserver.HttpHandler;
import schoolstub.SchoolServer;

import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the app as the phone would, against the stub school server, and reads its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    public static final String TEACHER = "teacher1";
    public static final String PARENT = "parent1";
    public static final String[] PASSWORDS = {"t12345", "p12345"};
    public SchoolServer server;
    /** The calls that hold() holds, and what lets them go. */
    public final AtomicInteger held = new AtomicInteger();
    public final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        release.countDown();
        StubServer.stop(server);
    }

    /** The server holds its answer to these routes (a slow network) until release, then answers 500. */
    public void hold(String... routes) {
        on(ex -> {
            held.incrementAndGet();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(500, -1);
            ex.close();
        }, routes);
    }

    /** The server answers these routes with this body, as a broken server would. */
    public void answer(String body, String... routes) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        on(ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        }, routes);
    }

    private void on(HttpHandler handler, String... routes) {
        for (String route : routes) {
            server.http().createContext("/m17/" + route, handler);
        }
    }

    /** Lets the app's threads and handlers run for this many milliseconds. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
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

    /** Opens the screen that the intent names, as the phone would; its controller steps its life. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the next screen that the activity starts. */
    public static <T extends Activity> T next(Activity from) {
        return AppRun.<T>open(nextIntent(from)).get();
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
        return AppRun.<T>open(login(user)).get();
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
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            TextView shown = (TextView) view; // an empty field shows its hint
            CharSequence text = shown.length() > 0 ? shown.getText() : shown.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(screen(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Logs in from the login screen; the intent of the home that login starts (not opened). */
    public static Intent login(String user) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        typeLogin(login, user, PASSWORDS[user.equals(TEACHER) ? 0 : 1]);
        return nextIntent(login);
    }

    public static SharedPreferences prefs(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** The texts of the activity's views with these ids, joined by " | ". */
    public static String texts(Activity activity, int... ids) {
        StringJoiner joined = new StringJoiner(" | ");
        for (int id : ids) {
            joined.add(text(activity, id));
        }
        return joined.toString();
    }

    /** Waits until a home shows its data: the Discover tab's latest notice and the student grid. */
    public static <T extends Activity> T ready(T home) {
        waitFor(() -> {
            GridView grid = home.findViewById(R.id.gridview);
            return grid != null && grid.getAdapter() != null && ((TextView) home.findViewById(R.id.dis_notify)).length() > 0;
        });
        return home;
    }

    /** Taps a home's My class tab, its "+" menu, then the menu's entry. */
    public static void menu(Activity home, int entry) {
        home.findViewById(R.id.Myclass_Page).performClick();
        home.findViewById(R.id.main_pop).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(entry).performClick();
    }

    /** The resource that a view's image (or else its background) came from; -1 for a loaded image. */
    public static int drawable(View view) {
        Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        return shadowOf(d).getCreatedFromResId();
    }

    /** Waits until a message board (either side) shows its list. */
    public static <T extends Activity> T listed(T board) {
        waitFor(() -> ((ListView) board.findViewById(R.id.lv_board)).getAdapter() != null);
        return board;
    }

    /** Opens the parents' messages from a home's "+" menu; waits for its list. */
    public static <T extends Activity> T board(Activity home) {
        menu(home, R.id.jiazhangliuyan);
        return listed(next(home));
    }

    /** With the server down, opens a home's parents' messages, whose list fails, and taps both tabs. */
    public Activity boardWithoutList(Activity home) {
        server.stop();
        menu(home, R.id.jiazhangliuyan);
        Activity board = next(home);
        waitForToast("获取留言失败");
        board.findViewById(R.id.id_yihuifu).performClick();
        board.findViewById(R.id.id_weihuifu).performClick();
        return board;
    }

    /** The rows that a message board shows, once laid out. */
    public static String rows(Activity board) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen(board.findViewById(R.id.lv_board));
    }

    /** Taps a home's tabs, checking the title and the selected icon; back once warns, twice leaves. */
    public static void tabsAndBack(Activity home, String classTitle) {
        ViewPager pages = home.findViewById(R.id.ViewPager_Main);
        home.findViewById(R.id.Myclass_Page).performClick();
        assertEquals(1, pages.getCurrentItem());
        assertEquals(classTitle, text(home, R.id.Text_Title));
        assertEquals(R.drawable.home_botom_icobh, drawable(home.findViewById(R.id.Image_Myclass)));
        assertEquals(R.drawable.home_main_ico01n, drawable(home.findViewById(R.id.Image_Home)));
        home.findViewById(R.id.My_Page).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals("个人信息", text(home, R.id.Text_Title));
        assertEquals(R.drawable.home_main_ico03h, drawable(home.findViewById(R.id.Image_My)));
        home.findViewById(R.id.Home_Page).performClick();
        assertEquals(0, pages.getCurrentItem());
        assertEquals("发现", text(home, R.id.Text_Title));
        assertEquals(R.drawable.home_main_ico01h, drawable(home.findViewById(R.id.Image_Home)));
        home.onBackPressed();
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Checks a home's Discover tab: the latest notice and the counts ("messages notices"), the screens
     * its taps open, the unread board (its class, the tab bar's visibility); the unread board's rows.
     */
    public static String discover(Activity home, String counts, Class<?> board, int tabBar) {
        assertEquals("冬季作息时间调整 " + counts, text(home, R.id.dis_notify) + " " + text(home, R.id.num_liuyan)
                + " " + text(home, R.id.num_tongzhi));
        home.findViewById(R.id.liuyan).performClick();
        Activity unread = listed(next(home));
        assertEquals(board, unread.getClass());
        assertEquals(tabBar, unread.findViewById(R.id.id_llhuifu).getVisibility());
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_top).getVisibility());
        home.findViewById(R.id.tongzhi).performClick();
        Intent notices = nextIntent(home);
        assertEquals(ClassnotificationActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("", notices.getStringExtra("REQUEST_FLAG"));
        home.findViewById(R.id.dis_notify).performClick();
        Intent page = nextIntent(home);
        assertEquals(MyWebView2.class.getName(), page.getComponent().getClassName());
        assertEquals("公告详情 23", page.getStringExtra("webtitle") + " " + page.getStringExtra("noticeid"));
        home.findViewById(R.id.school_notify).performClick();
        assertEquals(SchoolnotiActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        return rows(unread);
    }
}
