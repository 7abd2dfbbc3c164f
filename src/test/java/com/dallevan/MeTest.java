/*
 * Drives the teacher and parent homes' Me tab, the personal-information screen and the tip toasts
 * through Robolectric. Each test starts from a logged-in home, and profile opens the Me tab and
 * checks the fields the server returned before the test clicks through to the platform intro or
 * the account switch. Switching account must store IS_LOGIN as false, so that a fresh launcher
 * start lands on login again. Failure is exercised by stopping the server and waiting for the
 * failure toast.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.PersoninformationActivity;
import com.dallevan.activity.R;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.view.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Me tabs, personal information, tips. */
public class MeTest extends AppRun {

    /**
     * Unlike the parent test, this one follows into the intro page itself, so its WebView, its
     * hidden next button and its back button are checked too.
     */
    @Test
    public void teacherMeShowsProfileIntroAndSwitchesAccount() {
        TeacherActivity home = home(TEACHER);
        View me = profile(home, "王丽", "女");

        me.findViewById(R.id.ll_ptjj).performClick();
        MyWebView intro = next(home);
        assertEquals("平台简介", text(intro, R.id.web_Title));
        // The URL is matched by its ending only, so the host the app points at does not matter
        // here.
        assertTrue(shadowOf((WebView) intro.findViewById(R.id.wv)).getLastLoadedUrl().endsWith("/m17/PlatformIntro/Index"));
        assertEquals(View.GONE, intro.findViewById(R.id.next_one).getVisibility());
        intro.findViewById(R.id.web_back).performClick();
        assertTrue(intro.isFinishing());

        // Switching account logs out: a toast, IS_LOGIN stored as the string false, the login
        // screen started and the home finished.
        me.findViewById(R.id.ll_qhzh).performClick();
        assertEquals("退出登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("false", prefs("isLogin").getString("IS_LOGIN", ""));
        assertTrue(next(home) instanceof NewLoginActivity);
        assertTrue(home.isFinishing());
        // A new launch shows the logout persisted: the launcher routes to login rather than to a
        // home.
        assertTrue(launch(new Intent(Intent.ACTION_MAIN)) instanceof NewLoginActivity);
    }

    /** Both homes are left while their Discover and Me tabs wait; the answers fail after. */
    @Test
    public void homesLeftBeforeTheirTabsAnswerStayQuiet() {
        // Holds back the Discover request and both Me requests, so their answers can arrive only
        // after the homes are gone.
        hold("Discover/Index", "UserTeacher/TeacherInfo", "UserInfo/UserParent");
        for (String user : new String[] {TEACHER, PARENT}) {
            // Each round starts from the current count; the teacher home adds two requests,
            // Discover and TeacherInfo, and the parent home adds Discover and UserParent.
            int before = held.get();
            ActivityController<Activity> home = open(login(user));
            waitFor(() -> held.get() == before + 2);
            // Tears the home down through the full lifecycle while both of its requests are still
            // held.
            home.pause().stop().destroy();
        }
        // Releasing lets the held requests finish, and runFor gives their callbacks a second to
        // run, so any toast from a destroyed home would be caught below.
        release.countDown();
        runFor(1000);
        assertFalse(ShadowToast.showedToast("获取发现数据失败"));
        assertFalse(ShadowToast.showedToast("获取个人信息失败"));
    }

    @Test
    public void parentMeShowsOwnLabelsAndSwitchesAccount() {
        ParentsActivity home = home(PARENT);
        View me = profile(home, "李强", "男");
        // The parent's Me tab labels name and school differently from the teacher's, so the labels
        // are checked here.
        assertEquals("我的姓名：", text(me, R.id.tv_name));
        assertEquals("孩子学校：", text(me, R.id.tv_school));

        me.findViewById(R.id.ll_ptjj).performClick();
        // The parent home is checked through the started intent alone: the target class, the title
        // extra and the URL extra.
        Intent intro = nextIntent(home);
        assertEquals(MyWebView.class.getName(), intro.getComponent().getClassName());
        assertEquals("平台简介", intro.getStringExtra("webtitle"));
        assertTrue(intro.getStringExtra("web").endsWith("/m17/PlatformIntro/Index"));

        me.findViewById(R.id.ll_qhzh).performClick();
        assertEquals("退出登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("false", prefs("isLogin").getString("IS_LOGIN", ""));
        assertTrue(next(home) instanceof NewLoginActivity);
    }

    @Test
    public void personalInformationShowsOwnProfileAndBackCloses() {
        // Logs in first, so the stored session is in place before the screen is built directly
        // rather than started from a home.
        login(TEACHER);
        PersoninformationActivity info = Robolectric.buildActivity(PersoninformationActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        waitForText(root, R.id.name, "王丽");
        assertEquals("女", text(root, R.id.sex));
        // As in profile, a drawable value of -1 marks the photo as loaded.
        waitFor(() -> drawable(root.findViewById(R.id.photo)) == -1);
        assertTrue(root.findViewById(R.id.back).isShown());
        root.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());

        // With the server stopped, a second copy of the screen must report the failed profile
        // request with a toast.
        server.stop();
        Robolectric.buildActivity(PersoninformationActivity.class).setup();
        waitForToast("获取个人信息失败");
    }

    @Test
    public void tipsShowIconAndText() {
        // Each home's showTips shows a toast with a custom view, and the latest toast is checked
        // after each call.
        TeacherActivity teacher = home(TEACHER);
        teacher.showTips(R.drawable.ic_add, "已保存");
        assertTip(R.drawable.ic_add, "已保存");
        ParentsActivity parent = home(PARENT);
        parent.showTips(R.drawable.ic_back, "已发送");
        assertTip(R.drawable.ic_back, "已发送");
    }

    /** Opens the Me tab; checks name, sex, school and the loaded photo; returns the tab. */
    private static View profile(Activity home, String name, String sex) {
        // The Me tab's views live in the home's own window, so they are searched from its decor
        // view; the name is awaited before the tab is clicked, so the profile answer has already
        // arrived.
        View me = ready(home).getWindow().getDecorView();
        waitForText(me, R.id.name, name);
        home.findViewById(R.id.My_Page).performClick();
        // Clicking the tab switches the title bar to the Me title.
        assertEquals("个人信息", text(home, R.id.Text_Title));
        assertEquals(sex, text(me, R.id.sex));
        assertEquals("阳光实验小学", text(me, R.id.school));
        waitFor(() -> drawable(me.findViewById(R.id.photo)) == -1);
        return me;
    }

    private static void assertTip(int icon, String text) {
        // Tips are custom-view toasts, so the text and the icon are read from the latest toast's
        // view.
        View tip = ShadowToast.getLatestToast().getView();
        assertEquals(text, text(tip, R.id.tips_msg));
        assertEquals(icon, drawable(tip.findViewById(R.id.tips_icon)));
    }
}
