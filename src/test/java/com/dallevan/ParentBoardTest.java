/*
 * Walks a parent through the message board: the replied and unreplied tabs, reading a reply,
 * writing a new message and picking its recipient on the contacts screen. The last test then logs
 * in the teacher and opens the teacher's board, checking that the parent's message arrived there
 * through the server. Reading a reply is checked against the home's unread count, which must drop
 * to zero.
 */
package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dallevan.activity.MyContactsActivity;
import com.dallevan.activity.NewmessageActivity;
import com.dallevan.activity.PMessageboardActivity;
import com.dallevan.activity.PMessagedetailActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.TMessageboardActivity;
import com.dallevan.activity.TMessagedetailActivity2;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;

import org.junit.Test;

/** Parent message board, new message, contacts picker. */
public class ParentBoardTest extends AppRun {

    @Test
    public void boardTabsAndReadingAReplyMarksItRead() {
        ParentsActivity home = ready(AppRun.<ParentsActivity>home(PARENT));
        // The home counts one unread reply before the board is opened.
        assertEquals("1", text(home, R.id.num_liuyan));
        PMessageboardActivity board = board(home);
        // The tab background shows which tab is active: top_yhf for the replied list, top_whf for
        // the unreplied one.
        assertEquals(R.drawable.top_yhf, drawable(board.findViewById(R.id.id_llhuifu)));
        assertEquals("王丽\n2024-09-22 20:00\n孩子最近的表现\n", rows(board));
        board.findViewById(R.id.id_weihuifu).performClick();
        assertEquals(R.drawable.top_whf, drawable(board.findViewById(R.id.id_llhuifu)));
        assertEquals("王丽\n2024-10-10 19:30\n关于作业\n", rows(board));

        board.findViewById(R.id.id_yihuifu).performClick();
        shadowOf((ListView) board.findViewById(R.id.lv_board)).performItemClick(0);
        PMessagedetailActivity detail = next(board);
        // Reading the reply marks it read: the home's count drops from 1 to 0, and a fresh list
        // opened from that count comes back empty.
        waitForText(home.getWindow().getDecorView(), R.id.num_liuyan, "0");
        assertEquals("孩子最近的表现 | 王老师，小明最近在学校表现怎么样？ | 王丽的回复： | 小明最近上课很认真，作业也按时完成了。 | 2024-09-23 08:10",
                texts(detail, R.id.id_title, R.id.id_content, R.id.id_huifu, R.id.id_replycontent, R.id.id_replytime));
        home.findViewById(R.id.liuyan).performClick();
        assertEquals("", rows(listed(next(home))));

        board.findViewById(R.id.iv_new).performClick();
        assertEquals(NewmessageActivity.class.getName(), nextIntent(board).getComponent().getClassName());
    }

    @Test
    public void tabsBeforeTheListCameDoNothing() {
        // The replied tab's background, top_yhf, must still be showing after the board is opened
        // without its list.
        assertEquals(R.drawable.top_yhf, drawable(boardWithoutList(ready(home(PARENT))).findViewById(R.id.id_llhuifu)));
    }

    @Test
    public void newMessageToAPickedTeacherReachesTheTeachersBoard() {
        PMessageboardActivity board = board(ready(home(PARENT)));
        board.findViewById(R.id.iv_new).performClick();
        NewmessageActivity message = next(board);
        // Sending with no recipient is refused before anything else is checked.
        message.findViewById(R.id.tv_send).performClick();
        waitForToast("请选择收件人");

        message.findViewById(R.id.iv_select).performClick();
        Intent pick = nextIntent(message);
        // The picker is opened from its intent by hand, so its result can be fed back into the
        // message screen below.
        MyContactsActivity contacts = AppRun.<MyContactsActivity>open(pick).get();
        ListView list = contacts.findViewById(R.id.lv_contact);
        // Three teacher rows, each showing a name and a subject.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("王丽\n语文\n刘洋\n数学\n赵敏\n英语\n", screen(list));
        // Tapping a row selects it, and the title counts the selection.
        list.getChildAt(0).performClick();
        assertEquals("已选择1人", text(contacts, R.id.Text_Title));
        contacts.findViewById(R.id.sure).performClick();
        assertTrue(contacts.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the message screen by hand.
        shadowOf(message).receiveResult(pick, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        assertEquals("王丽", text(message, R.id.shoujianren));

        ((EditText) message.findViewById(R.id.zhuti)).setText("请假");
        // A subject alone is refused: subject and content are both required.
        message.findViewById(R.id.tv_send).performClick();
        waitForToast("主题和内容不能为空");
        ((EditText) message.findViewById(R.id.content)).setText("孩子明天发烧请假一天。");
        message.findViewById(R.id.tv_send).performClick();
        waitForToast("发送成功");
        // After sending, the message screen starts the parent home.
        assertEquals(ParentsActivity.class.getName(), nextIntent(message).getComponent().getClassName());

        TeacherActivity teacher = ready(AppRun.<TeacherActivity>home(TEACHER));
        TMessageboardActivity teacherBoard = board(teacher);
        ListView received = teacherBoard.findViewById(R.id.lv_board);
        // The teacher's board now holds two messages, with the new one at position 0.
        assertEquals(2, received.getAdapter().getCount());
        shadowOf(received).performItemClick(0);
        TMessagedetailActivity2 reply = next(teacherBoard);
        assertEquals("请假 | 孩子明天发烧请假一天。", texts(reply, R.id.id_title, R.id.id_content));
    }
}
