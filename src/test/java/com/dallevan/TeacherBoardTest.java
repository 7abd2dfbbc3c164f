/*
 * Drives the teacher's message-board screens in Robolectric against the school server that AppRun
 * runs. It covers the board's unanswered and answered tabs, the read-only detail of an answered
 * message, the reply screen and the separate answer screen. Each test opens the home as TEACHER,
 * goes to the board from there, and checks the list rows, the tab header image and the activity
 * started next. The two reply tests also check that the home's num_liuyan count falls from 1 to 0
 * and that the unanswered tab empties once the reply is stored.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallevan.activity.R;
import com.dallevan.activity.TAnswerActivity;
import com.dallevan.activity.TMessageboardActivity;
import com.dallevan.activity.TMessagedetailActivity;
import com.dallevan.activity.TMessagedetailActivity2;
import com.dallevan.bean.MessageBoardBean;
import com.dallevan.teacher.TeacherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Teacher message board, teacher reply, answer screen. */
public class TeacherBoardTest extends AppRun {

    @Test
    public void boardTabsOpenAnsweredDetailAndReplyScreen() {
        // The board opens on the unanswered tab, which the top_whf header image marks. Each row
        // reads name, time and class.
        TMessageboardActivity board = board(ready(home(TEACHER)));
        assertEquals("李强\n2024-10-10 19:30\n三年级一班\n", rows(board));
        assertEquals(R.drawable.top_whf, drawable(board.findViewById(R.id.id_llhuifu)));

        // Clicking id_yihuifu swaps the header to top_yhf and lists the answered messages instead.
        board.findViewById(R.id.id_yihuifu).performClick();
        assertEquals(R.drawable.top_yhf, drawable(board.findViewById(R.id.id_llhuifu)));
        assertEquals("李强\n2024-09-22 20:00\n三年级一班\n", rows(board));
        shadowOf((ListView) board.findViewById(R.id.lv_board)).performItemClick(0);
        // An answered row opens the read-only detail screen, which shows the question, the
        // teacher's reply and the reply time.
        TMessagedetailActivity detail = next(board);
        assertEquals("孩子最近的表现 | 王老师，小明最近在学校表现怎么样？ | 我的回复： | 小明最近上课很认真，作业也按时完成了。 | 2024-09-23 08:10",
                texts(detail, R.id.id_title, R.id.id_content, R.id.id_huifu, R.id.id_replycontent, R.id.id_replytime));

        // On the unanswered tab the same tap starts TMessagedetailActivity2, the reply screen; the
        // test checks only the target class of the intent.
        board.findViewById(R.id.id_weihuifu).performClick();
        shadowOf((ListView) board.findViewById(R.id.lv_board)).performItemClick(0);
        Intent reply = nextIntent(board);
        assertEquals(TMessagedetailActivity2.class.getName(), reply.getComponent().getClassName());
    }

    @Test
    public void tabsBeforeTheListCameDoNothing() {
        // boardWithoutList gives a board whose list has not arrived yet, and its header must still
        // show top_whf.
        assertEquals(R.drawable.top_whf, drawable(boardWithoutList(ready(home(TEACHER))).findViewById(R.id.id_llhuifu)));
    }

    @Test
    public void replyNeedsTextThenMovesTheMessageToAnswered() {
        TeacherActivity home = ready(AppRun.<TeacherActivity>home(TEACHER));
        // There is one unanswered message, so the home's num_liuyan count starts at 1.
        assertEquals("1", text(home, R.id.num_liuyan));
        TMessageboardActivity board = board(home);
        shadowOf((ListView) board.findViewById(R.id.lv_board)).performItemClick(0);
        TMessagedetailActivity2 reply = next(board);
        assertEquals("关于作业", text(reply, R.id.id_title));
        // Sending an empty reply is refused with a toast, and the screen stays open for the second
        // try below.
        reply.findViewById(R.id.tv_send).performClick();
        waitForToast("内容为空!");

        ((EditText) reply.findViewById(R.id.id_replycontent)).setText("这道题明天课上讲。");
        reply.findViewById(R.id.tv_send).performClick();
        // A stored reply returns to TeacherActivity. The server's addAnswer fills replycontent, so
        // its board now counts the ask as answered, and the home count is polled until it reads 0.
        assertEquals(TeacherActivity.class.getName(), nextIntent(reply).getComponent().getClassName());
        waitForToast("回复成功");
        waitForText(home.getWindow().getDecorView(), R.id.num_liuyan, "0");
        board = board(home);
        // With its only message answered, the unanswered tab is empty and the message appears
        // first on the answered tab.
        assertEquals("", rows(board));
        board.findViewById(R.id.id_yihuifu).performClick();
        assertTrue(rows(board).startsWith("李强\n2024-10-10 19:30\n"));
    }

    @Test
    public void answerScreenNeedsTextThenStoresAndOpensTheBoard() {
        TeacherActivity home = ready(AppRun.<TeacherActivity>home(TEACHER));
        ListView list = AppRun.<TMessageboardActivity>board(home).findViewById(R.id.lv_board);
        // The answer screen is started by hand, with the board's first MessageBoardBean under the
        // messageBoard extra; its subject and recipient fields are filled from that bean.
        Intent intent = new Intent(home, TAnswerActivity.class)
                .putExtra("messageBoard", (MessageBoardBean) list.getAdapter().getItem(0));
        TAnswerActivity answer = Robolectric.buildActivity(TAnswerActivity.class, intent).setup().get();
        assertEquals("关于作业 | 李强", texts(answer, R.id.zhuti, R.id.shoujianren));
        answer.findViewById(R.id.tv_send).performClick();
        waitForToast("回复内容不能为空");

        ((EditText) answer.findViewById(R.id.content)).setText("好的，明天讲。");
        answer.findViewById(R.id.tv_send).performClick();
        // A sent answer opens the board again. Once its list is in, the unanswered tab is empty
        // and the home count is 0.
        TMessageboardActivity board = listed(next(answer));
        assertEquals("", rows(board));
        waitForText(home.getWindow().getDecorView(), R.id.num_liuyan, "0");
    }
}
