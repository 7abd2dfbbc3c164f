/*
 * Covers what happens from the launcher on: routing by stored session and network state, logging
 * in a teacher or a parent, failed logins, and opening a push. A successful login writes the
 * session into the isLogin preferences and the uid into SomePreferences, logs the push alias and
 * the chat login, and makes the next launcher start go straight to the home for the stored role.
 * push builds the launcher with a flag1 JSON extra and opens both started screens in turn.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.dallevan.activity.LoadingActivity;
import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.PMessagedetailActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.TMessagedetailActivity2;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.view.MyWebView3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Splash routing, opening a push, login. */
public class StartTest extends AppRun {

    @Test
    public void freshInstallLogsInTeacherAndNextStartGoesHome() {
        // A fresh install has no session, so the launcher opens login.
        NewLoginActivity login = launch(new Intent(Intent.ACTION_MAIN));
        typeLogin(login, TEACHER, "t12345");
        assertEquals(TeacherActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        waitForToast("登录成功");
        SharedPreferences session = prefs("isLogin");
        assertEquals("true", session.getString("IS_LOGIN", ""));
        assertEquals("teacher", session.getString("FLAG", ""));
        assertEquals("101", session.getString("UID", ""));
        // Only the presence of a stored key is checked, not its value.
        assertFalse(session.getString("KEY", "").isEmpty());
        // The uid is stored twice: as the string 101 in isLogin and as the int 101 in
        // SomePreferences.
        assertEquals(101, prefs("SomePreferences").getInt("Login_UID", -1));
        assertTrue(logged("alias:101"));
        assertTrue(logged("聊天登录成功"));

        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof TeacherActivity);
        // The login screen fills in the stored username and password again.
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        assertEquals(TEACHER, text(again, R.id.Loginusername));
        assertEquals("t12345", text(again, R.id.Loginpassword));
    }

    @Test
    public void parentLogsInAndNextStartGoesHome() {
        assertEquals(ParentsActivity.class.getName(), login(PARENT).getComponent().getClassName());
        assertEquals("parent", prefs("isLogin").getString("FLAG", ""));
        assertTrue(logged("alias:201"));
        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof ParentsActivity);
    }

    @Test
    public void wrongPasswordAndServerDown() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        typeLogin(login, TEACHER, "wrong");
        // A wrong password is answered by the server; with the server stopped, the login fails
        // with a different toast, and nothing is started or stored.
        waitForToast("用户名和密码不正确");
        server.stop();
        typeLogin(login, TEACHER, "t12345");
        waitForToast("登录失败");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The default false also covers a missing IS_LOGIN key.
        assertEquals("false", prefs("isLogin").getString("IS_LOGIN", "false"));
    }

    @Test
    public void noNetworkToastsAndGoesToLogin() {
        login(TEACHER);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false); // no network info at all
        // Even with a stored session, no network sends the launcher to login with a toast.
        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof NewLoginActivity);
        assertTrue(ShadowToast.showedToast("当前没有可用网络！请先联网"));
    }

    @Test
    public void pushOpensHomeAndItsDetail() {
        login(TEACHER);
        // A classnotice push with id 1 opens the teacher home and then the class notice page for
        // notice 1.
        MyWebView3 page = push("classnotice", "1", TeacherActivity.class);
        assertEquals("班级通知", text(page, R.id.web_Title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl()
                .endsWith("/m17/ClassNotice/NoticeDetail/noticeid/1"));

        TMessagedetailActivity2 reply = push("ask", "2", TeacherActivity.class);
        waitForText(reply.getWindow().getDecorView(), R.id.id_title, "关于作业");
        assertEquals("王丽老师：", text(reply, R.id.id_teachername));
        assertEquals("王老师，孩子的语文作业有一题不会做，能讲一下吗？", text(reply, R.id.id_content));

        // Logging in the parent replaces the session, so the same pushes now go through the parent
        // home.
        login(PARENT);
        push("classnotice", "1", ParentsActivity.class);
        PMessagedetailActivity detail = push("answer", "1", ParentsActivity.class);
        waitForText(detail.getWindow().getDecorView(), R.id.id_replycontent, "小明最近上课很认真，作业也按时完成了。");
        assertEquals("孩子最近的表现", text(detail, R.id.id_title));
        assertEquals("王丽的回复：", text(detail, R.id.id_huifu));
    }

    /** Starts the launcher with a push's extra; opens the home it starts, checks it, then opens the screen over it. */
    private static <T extends Activity> T push(String type, String id, Class<? extends Activity> home) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("flag1", "{\"type\":\"" + type + "\",\"detailid\":\"" + id + "\"}");
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        Intent top = nextIntent(splash); // the started intents come back last first
        // The second intent taken is the home's, started first; it is opened to check its class
        // before the detail screen is opened over it.
        assertTrue(home.isInstance(open(nextIntent(splash)).get()));
        return AppRun.<T>open(top).get();
    }

    private static boolean logged(String text) {
        // Searches every captured log message for the text as a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
