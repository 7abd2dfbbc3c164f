/*
 * Tests the teacher home in Robolectric against the school server that AppRun runs. It covers the
 * drawer and its class list, the seat block and student grid of the chosen class, and the menu
 * entries that open the timetable page, class notices and message board. It also covers the
 * student info screen and the Discover counts, including their refresh after a restart. The
 * remaining tests make the server misbehave: it is stopped, answers HTML instead of JSON, returns
 * a teacher with no classes, or holds the drawer request while both the teacher and the parent
 * home restart.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dallevan.activity.ClassnotificationActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.StudentInfoActivity;
import com.dallevan.activity.TMessageboardActivity;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.view.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Teacher home, Discover (teacher), student info. */
public class TeacherHomeTest extends AppRun {

    @Test
    public void homeShowsClassesSwitchesClassOpensMenuTabsAndBack() {
        TeacherActivity home = ready(AppRun.<TeacherActivity>home(TEACHER));
        assertEquals("王丽 | 三年级一班", texts(home, R.id.drawe_username, R.id.drawe_class));
        waitFor(() -> drawable(home.findViewById(R.id.photo_drawer)) == -1);
        ListView classes = home.findViewById(R.id.draw_listView);
        assertEquals("三年级一班\n三年级二班\n", screen(classes));
        // The seat block reads class name, head teacher, teacher count and student count. The
        // server's seat route sends both counts as the sizes of the class's teacher and student
        // lists.
        assertEquals("三年级一班 | 王丽 | 3 | 3", seat(home));
        assertTrue(screen(home.findViewById(R.id.gridview)).contains("李小明\n张小红\n陈小刚"));

        shadowOf(classes).performItemClick(1);
        // Tapping the second class fetches that class's seat data with a new request, so the new
        // values are waited for rather than read at once.
        waitFor(() -> seat(home).equals("三年级二班 | 刘洋 | 2 | 2"));
        assertEquals("三年级二班", text(home, R.id.drawe_class));
        assertTrue(screen(home.findViewById(R.id.gridview)).contains("周小雨\n吴小军"));

        menu(home, R.id.banjikebiao);
        Intent page = nextIntent(home);
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("班级课表", page.getStringExtra("webtitle"));
        // The server splits the path after the route into name/value pairs, so this URL carries
        // uid 101 and classid 12. Timetable pages are also served when no key is sent.
        assertTrue(page.getStringExtra("web").endsWith("/CourseTable/Index/uid/101/classid/12"));
        menu(home, R.id.banjitongzhi);
        Intent notices = nextIntent(home);
        assertEquals(ClassnotificationActivity.class.getName(), notices.getComponent().getClassName());
        // The class notice screen gets the same classid, 12, as an extra.
        assertEquals("12", notices.getStringExtra("classid"));
        menu(home, R.id.jiazhangliuyan);
        assertEquals(TMessageboardActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        tabsAndBack(home, "我的班级");
    }

    @Test
    public void studentInfoFromGrid() {
        TeacherActivity home = ready(AppRun.<TeacherActivity>home(TEACHER));
        home.findViewById(R.id.Myclass_Page).performClick();
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(1);
        // The server's UserInfo/studentInfo route takes the student id in the uid field and finds
        // the student in whichever class lists it.
        StudentInfoActivity info = next(home);
        waitForText(info.getWindow().getDecorView(), R.id.tv_student_name, "张小红");
        assertEquals("女 | 阳光实验小学 | 三年级一班", texts(info, R.id.tv_sex, R.id.tv_school, R.id.tv_subject));
        waitFor(() -> drawable(info.findViewById(R.id.iv_icon_details)) == -1);
        info.findViewById(R.id.ibtn_tool_back).performClick();
        waitFor(info::isFinishing); // idles too: the bound click listener enables clicks again
    }

    @Test
    public void studentInfoWithoutUidOrAnswer() {
        Robolectric.buildActivity(StudentInfoActivity.class).setup();
        // Started with no extras, the info screen has no student id and reports this in a toast.
        assertEquals("学生ID为空", ShadowToast.getTextOfLatestToast());
        TeacherActivity home = ready(AppRun.<TeacherActivity>home(TEACHER));
        home.findViewById(R.id.Myclass_Page).performClick();
        // server.stop() alone leaves the JVM's HTTPS proxy pointing at the closed port, so the
        // info request gets no answer; the screen still opens and reports the failure.
        server.stop();
        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(1);
        next(home);
        waitForToast("获取数据失败");
    }

    @Test
    public void brokenAnswersShowFailuresAndTheNoticeTapWaitsForData() {
        // answer makes the Discover and teacher-info routes reply with an HTML error page, which
        // cannot be parsed as the JSON the home expects.
        answer("<html>502 Bad Gateway</html>", "Discover/Index", "UserTeacher/TeacherInfo");
        TeacherActivity home = home(TEACHER);
        waitFor(() -> ShadowToast.showedToast("获取发现数据失败") && ShadowToast.showedToast("获取个人信息失败"));
        // With no Discover data the notice shortcut has nothing to open, so no activity is
        // started.
        home.findViewById(R.id.dis_notify).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void teacherWithoutClasses() {
        // The teacher here has an empty classlist and classid. The name still shows and the class
        // list stays empty, but the server's seat route finds no class for the empty classid and
        // answers 404.
        answer("{\"realname\":\"王丽\",\"headimg\":\"\",\"classname\":\"\",\"classid\":\"\",\"classlist\":[]}", "UserSliderBar/Index");
        TeacherActivity home = home(TEACHER);
        waitForToast("获取座位失败");
        assertEquals("王丽", text(home, R.id.drawe_username));
        assertEquals("", screen(home.findViewById(R.id.draw_listView)));
    }

    /** Both homes: back before the drawer's data came, then the data fails; the pages still come. */
    @Test
    public void homesRestartBeforeTheDrawerAnswers() {
        // hold keeps the UserSliderBar/Index requests waiting. Once both homes have one pending
        // (held reaches 2), each home is restarted; then release lets the answers through, and the
        // drawer data fails.
        hold("UserSliderBar/Index");
        ActivityController<TeacherActivity> teacher = open(login(TEACHER));
        ActivityController<ParentsActivity> parent = open(login(PARENT));
        waitFor(() -> held.get() == 2);
        teacher.pause().stop().restart().start().resume();
        parent.pause().stop().restart().start().resume();
        release.countDown();
        // Both homes still build their pages, and the drawer failure toast has been shown.
        waitFor(() -> teacher.get().findViewById(R.id.dis_notify) != null && parent.get().findViewById(R.id.dis_notify) != null);
        assertTrue(ShadowToast.showedToast("侧滑栏失败"));
    }

    @Test
    public void discoverShowsCountsOpensListsAndRefreshesOnRestart() {
        ActivityController<TeacherActivity> controller = open(login(TEACHER));
        TeacherActivity home = ready(controller.get());
        // The expected "1 4" pairs the server's messagenum with its noticenum. messagenum adds the
        // teacher's unread asks from both board lists; noticenum counts the class notices not yet
        // marked read.
        assertEquals("李强\n2024-10-10 19:30\n三年级一班\n",
                discover(home, "1 4", TMessageboardActivity.class, View.INVISIBLE));

        // another phone reads a notice; the home fetches the counts when it comes back
        new APIConnecter().getStringByPOST("https://www.school-cloud.example/m17/ClassNotice/UpdateNoticeStatus",
                "noticeid", "1", "uid", "101", "key", prefs("isLogin").getString("KEY", ""));
        controller.pause().stop().restart().start().resume();
        // The restart fetches the counts again, and num_tongzhi then reads 3.
        waitForText(home.getWindow().getDecorView(), R.id.num_tongzhi, "3");
    }

    /**
     * Joins the four seat TextViews in a fixed order: class name, head teacher, teacher count,
     * student count.
     */
    private static String seat(Activity home) {
        return texts(home, R.id.className, R.id.tvHeadTeacherName, R.id.tec_count, R.id.stu_count);
    }
}
