/*
 * Covers the class-notice list, the notice web pages, the plain course-table page and the
 * school-notice list for the teacher and parent homes. The PostingWebView shadow, installed for
 * the whole class by the Config annotation, records the URL and body of each postUrl call and adds
 * the URL to the history, so back handling has pages to walk. Lists are read through noticeRows
 * and assertRow. Pages are read through assertPage, which checks the title, the full URL under
 * PAGES and a body carrying the stored session key. Unread counts on the Discover tab are watched
 * while notices are opened, showing that opening one marks it read.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dallevan.activity.ClassnotificationActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.SchoolnotiActivity;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.view.MyWebView;
import com.dallevan.view.MyWebView2;
import com.dallevan.view.MyWebView3;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/** Class notices, notice pages, plain pages, school notices. */
@Config(shadows = NoticesTest.PostingWebView.class)
public class NoticesTest extends AppRun {
    /**
     * Page base URL: assertPage expects exactly PAGES plus the page path, e.g. PAGES +
     * "SchoolNotice/Detail/noticeid/23".
     */
    private static final String PAGES = "https://www.school-cloud.example/m17/";

    /** Records what a page POSTs, and enters the page in the history as a browser does. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last URL and body passed to postUrl; each post overwrites both, so checks see only the
         * latest page.
         */
        String url;
        String data;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            // The body bytes are decoded with the default charset, so it can be compared with the
            // key= string in assertPage.
            this.data = new String(postData);
            // Each post adds a history entry, so after two next clicks the page has two back steps
            // before the back key closes it.
            pushEntryToHistory(url);
        }
    }

    @Test
    public void classNoticesFromMenuMarkReadAndOpenPage() {
        TeacherActivity home = ready(home(TEACHER));
        View discover = home.getWindow().getDecorView();
        // The teacher's Discover tab counts 4 unread class notices before any is opened.
        waitForText(discover, R.id.num_tongzhi, "4");
        menu(home, R.id.banjitongzhi);
        ClassnotificationActivity list = next(home);
        ListView rows = noticeRows(list, R.id.lv_classnotify, 2);
        assertRow(rows, 0, "秋游安排", "本周五秋游，请带好水和午餐，早上八点在校门口集合。", "2024-10-08 16:00");
        assertRow(rows, 1, "家长会通知", "本周六上午九点在三年级一班教室召开家长会，请准时参加。", "2024-09-20 12:00");

        // Opening the first row, notice 2, starts its page and drops the unread count from 4 to 3.
        shadowOf(rows).performItemClick(0);
        Intent intent = nextIntent(list);
        assertEquals("2", intent.getStringExtra("noticeid"));
        waitForText(discover, R.id.num_tongzhi, "3");
        // The started intent is opened by hand to get the page activity itself.
        MyWebView3 page = AppRun.<MyWebView3>open(intent).get();
        assertPage(page, "班级通知", "ClassNotice/NoticeDetail/noticeid/2");
        // The next button posts the following notice, id 1, into the same WebView.
        page.findViewById(R.id.next_one).performClick();
        waitFor(() -> posted(page).url.endsWith("ClassNotice/NoticeDetail/noticeid/1"));

        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void discoverListsOnlyUnreadNotices() {
        ParentsActivity home = ready(home(PARENT));
        View discover = home.getWindow().getDecorView();
        waitForText(discover, R.id.num_tongzhi, "2");
        // The Discover notice entry lists only unread notices: two at first; after row 1 is
        // opened, a new list shows one row, the notice that was row 0.
        home.findViewById(R.id.tongzhi).performClick();
        ClassnotificationActivity unread = next(home);
        shadowOf(noticeRows(unread, R.id.lv_classnotify, 2)).performItemClick(1);
        assertEquals(MyWebView3.class.getName(), nextIntent(unread).getComponent().getClassName());
        waitForText(discover, R.id.num_tongzhi, "1");

        home.findViewById(R.id.tongzhi).performClick();
        assertRow(noticeRows(next(home), R.id.lv_classnotify, 1), 0, "秋游安排",
                "本周五秋游，请带好水和午餐，早上八点在校门口集合。", "2024-10-08 16:00");
    }

    @Test
    public void noticePageGoesToNextAndBackKeyGoesBackFirst() {
        TeacherActivity home = ready(home(TEACHER));
        home.findViewById(R.id.dis_notify).performClick();
        MyWebView2 page = next(home);
        assertPage(page, "公告详情", "SchoolNotice/Detail/noticeid/23");
        page.findViewById(R.id.next_one).performClick();
        // Each next click posts the preceding id: 23 first, then 22, then 21.
        waitFor(() -> posted(page).url.endsWith("SchoolNotice/Detail/noticeid/22"));
        page.findViewById(R.id.next_one).performClick();
        waitFor(() -> posted(page).url.endsWith("SchoolNotice/Detail/noticeid/21"));

        // The first two back presses go back in the page history, one per next click, so the
        // activity stays; the third, with the history used up, finishes it.
        backKey(page);
        backKey(page);
        assertFalse(page.isFinishing());
        assertEquals(2, posted(page).getGoBackInvocations());
        backKey(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void courseTableFromMenu() {
        TeacherActivity home = ready(home(TEACHER));
        menu(home, R.id.banjikebiao);
        MyWebView page = next(home);
        assertEquals("班级课表", text(page, R.id.web_Title));
        // The course table is loaded with a GET rather than posted, so it is read from the
        // shadow's last loaded URL; 101 is the teacher's uid.
        assertTrue(posted(page).getLastLoadedUrl().endsWith("/m17/CourseTable/Index/uid/101/classid/11"));
        assertEquals(View.GONE, page.findViewById(R.id.next_one).getVisibility());
    }

    @Test
    public void schoolNoticesListOpensPage() {
        TeacherActivity home = ready(home(TEACHER));
        home.findViewById(R.id.school_notify).performClick();
        SchoolnotiActivity list = next(home);
        // The school list shows three notices; tapping row 1 opens notice 22.
        ListView rows = noticeRows(list, R.id.lv, 3);
        assertRow(rows, 0, "冬季作息时间调整", "自十一月一日起，下午放学时间调整为四点半。", "2024-10-28 09:00");
        shadowOf(rows).performItemClick(1);
        MyWebView2 page = next(list);
        assertPage(page, "学校公告", "SchoolNotice/Detail/noticeid/22");
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void listsToastWhenServerIsDown() {
        TeacherActivity home = ready(home(TEACHER));
        // Stopping the server after the home is ready makes only the list requests fail, each with
        // its own toast.
        server.stop();
        home.findViewById(R.id.tongzhi).performClick();
        next(home);
        waitForToast("获取班级通知失败");
        home.findViewById(R.id.school_notify).performClick();
        next(home);
        waitForToast("学校公告获取失败");
    }

    /** Waits for the list to show its rows; checks their count. */
    private static ListView noticeRows(Activity list, int id, int count) {
        ListView rows = list.findViewById(id);
        // Waits for the adapter to be set before counting, since the rows come from the server's
        // answer.
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(count, rows.getAdapter().getCount());
        return rows;
    }

    private static void assertRow(ListView rows, int position, String title, String content, String time) {
        // Builds the row view straight from the adapter, so rows that are not on screen can be
        // checked too.
        View row = rows.getAdapter().getView(position, null, rows);
        assertEquals(title, text(row, R.id.notice_title));
        assertEquals(content, text(row, R.id.notice_content));
        assertEquals(time, text(row, R.id.notice_time));
    }

    /** The page shows its title and has POSTed the session key for the server's page. */
    private static void assertPage(MyWebView2 page, String title, String path) {
        assertEquals(title, text(page, R.id.web_Title));
        assertEquals(PAGES + path, posted(page).url);
        // The body must be exactly key= followed by the stored KEY, with no other fields.
        assertEquals("key=" + prefs("isLogin").getString("KEY", ""), posted(page).data);
    }

    private static PostingWebView posted(Activity page) {
        // Reads the PostingWebView shadow of the page's wv WebView, the shadow that the Config
        // annotation installs.
        return Shadow.extract(page.findViewById(R.id.wv));
    }

    private static void backKey(Activity page) {
        // Sends both the down event and the up event, as a real key press would.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
