/*
 * Checks the parent home from end to end: drawer, student grid, teacher list, menu entries and
 * Discover, plus the teacher-details screen and its ask button. Most checks read the intent the
 * home started rather than opening it, looking at the target class and the ids passed as extras.
 * Failure paths stop the server or swap in answers with answer before the home loads, then check
 * that a tap started nothing. teachers waits for the three rows of the class tab's RecyclerView,
 * which several tests share.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.dallevan.activity.NewmessageActivity;
import com.dallevan.activity.PMessageboardActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.StudentInfoActivity;
import com.dallevan.activity.TeacherInfoDetailsActivity;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.view.MyWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Parent home, Discover (parent), teacher details. */
public class ParentHomeTest extends AppRun {

    @Test
    public void homeShowsStudentsTeachersMenuTabsAndBack() {
        ParentsActivity home = ready(AppRun.<ParentsActivity>home(PARENT));
        assertEquals("李强 | 三年级一班", texts(home, R.id.drawe_username, R.id.drawe_class));
        waitFor(() -> drawable(home.findViewById(R.id.photo_drawer)) == -1);
        assertEquals("三年级一班\n", screen(home.findViewById(R.id.draw_listView)));
        // Only the order of these three students is fixed, so the grid text is matched with
        // contains.
        assertTrue(screen(home.findViewById(R.id.gridview)).contains("李小明\n张小红\n陈小刚"));
        RecyclerView teachers = teachers(home);
        assertEquals("王丽\n刘洋\n赵敏\n", screen(teachers));
        // The second teacher's photo is awaited because that row is clicked below.
        waitFor(() -> drawable(teachers.getChildAt(1).findViewById(R.id.stu_photo)) == -1);

        shadowOf((GridView) home.findViewById(R.id.gridview)).performItemClick(0);
        Intent student = nextIntent(home);
        assertEquals(StudentInfoActivity.class.getName(), student.getComponent().getClassName());
        // Student 301 is the first grid item and teacher 102 the second list row, matching their
        // order on screen.
        assertEquals("301", student.getStringExtra("uid"));
        teachers.getChildAt(1).performClick();
        Intent teacher = nextIntent(home);
        assertEquals(TeacherInfoDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("102", teacher.getStringExtra("uid"));

        menu(home, R.id.banjikebiao);
        Intent page = nextIntent(home);
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        // The parent's course-table URL carries the parent's uid 201 and class 11.
        assertTrue(page.getStringExtra("web").endsWith("/CourseTable/Index/uid/201/classid/11"));
        menu(home, R.id.banjitongzhi);
        assertEquals("11", nextIntent(home).getStringExtra("classid"));
        menu(home, R.id.jiazhangliuyan);
        assertEquals(PMessageboardActivity.class.getName(), nextIntent(home).getComponent().getClassName());
        tabsAndBack(home, "班级");
    }

    @Test
    public void teacherDetailsShowSubjectsAndAskTheTeacher() {
        ParentsActivity home = ready(AppRun.<ParentsActivity>home(PARENT));
        home.findViewById(R.id.Myclass_Page).performClick();
        teachers(home).getChildAt(0).performClick();
        TeacherInfoDetailsActivity details = next(home);
        waitForText(details.getWindow().getDecorView(), R.id.tv_teacher_name, "王丽");
        // Subjects come joined with " , " and end with a trailing space.
        assertEquals("女 | 阳光实验小学 | 语文 , 阅读 , 书法 ", texts(details, R.id.tv_sex, R.id.tv_school, R.id.tv_subject));
        waitFor(() -> drawable(details.findViewById(R.id.iv_icon_details)) == -1);

        details.findViewById(R.id.btn_ask_teacher).performClick();
        NewmessageActivity message = next(details);
        assertEquals("王丽", text(message, R.id.shoujianren));
        // The ask button fills in the recipient's name and passes teacher id 101 as an extra.
        assertEquals("101", message.getIntent().getStringExtra("teacherid"));
        details.findViewById(R.id.ibtn_tool_back).performClick();
        waitFor(details::isFinishing); // idles too: the bound click listener enables clicks again
    }

    @Test
    public void discoverShowsCountsAndOpensUnreadRepliesNoticesAndPages() {
        // The counts 1 and 2 match the parent's one unread reply and two unread notices seen in
        // the other tests.
        assertEquals("王丽\n2024-09-22 20:00\n孩子最近的表现\n",
                discover(ready(home(PARENT)), "1 2", PMessageboardActivity.class, View.GONE));
    }

    @Test
    public void noticeTapWithoutDataDoesNothing() {
        // Logs in while the server is up, then stops it, so only the home's own requests fail.
        Intent intent = login(PARENT);
        server.stop();
        ParentsActivity home = AppRun.<ParentsActivity>open(intent).get();
        // With no Discover data there is no notice to open, so the tap below must start nothing.
        waitFor(() -> ShadowToast.showedToast("获取发现数据失败"));
        home.findViewById(R.id.dis_notify).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void teacherDetailsWithoutAnswerCannotAsk() {
        ParentsActivity home = ready(AppRun.<ParentsActivity>home(PARENT));
        home.findViewById(R.id.Myclass_Page).performClick();
        RecyclerView teachers = teachers(home);
        // The server stops after the list is shown, so only the details request fails.
        server.stop();
        teachers.getChildAt(0).performClick();
        TeacherInfoDetailsActivity details = next(home);
        waitForToast("获取数据失败");
        // Without details, the ask button starts nothing.
        details.findViewById(R.id.btn_ask_teacher).performClick();
        waitFor(() -> true); // idles: the bound click listener enables clicks again
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void discoverWithoutNoticeAndBrokenMeAnswer() {
        // A Discover answer with counts but no notice entry, and a Me answer that is not JSON.
        answer("{\"messagenum\":\"1\",\"noticenum\":\"2\"}", "Discover/Index");
        answer("<html>502 Bad Gateway</html>", "UserInfo/UserParent");
        ParentsActivity home = home(PARENT);
        // The count view may not exist yet when the first check runs, hence the null test.
        waitFor(() -> home.findViewById(R.id.num_tongzhi) != null && text(home, R.id.num_tongzhi).equals("2"));
        assertEquals("1", text(home, R.id.num_liuyan));
        waitFor(() -> ShadowToast.showedToast("获取个人信息失败"));
        home.findViewById(R.id.dis_notify).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static RecyclerView teachers(ParentsActivity home) {
        RecyclerView teachers = home.findViewById(R.id.recycler_view);
        waitFor(() -> teachers.getChildCount() == 3);
        return teachers;
    }
}
