/*
 * Exercises TimelineDetailActivity against posts and comments created on the server through
 * CircleTest.as, which sends a request as a given registered user. The list's row 0 is a header
 * with the post's nick, text, like count and comment count, and its last row is the loading
 * footer. Comments sit between them, newest first, fetched a page at a time. Liking, commenting
 * and replying each reload the detail from the server.
 */
package com.midevia.smartwarm;

import static com.midevia.smartwarm.CircleTest.as;
import static com.midevia.smartwarm.CircleTest.text;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.TimelineDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class TimelineDetailTest extends AppTestBase {

    /**
     * Robolectric is put into touch mode before the activity is built, so the list's rows and
     * buttons get taps the way a touch device sends them.
     */
    private TimelineDetailActivity open(String id) {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        return Robolectric.buildActivity(TimelineDetailActivity.class,
                TimelineDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id)).setup().get();
    }

    @Test
    public void showsPostInHeaderAndPagesItsComments() throws Exception {
        signIn("me");
        String[] ta = register("tid-ta", "ta");
        as(this, ta, "/timeline/publish", "content", "hello", "image", "");
        String id = CircleTest.newestPost(this, ta);
        for (int i = 1; i <= 12; i++) {
            as(this, ta, "/timeline/comment", "timeline_id", id, "content", "c" + i);
        }
        ListView list = open(id).findViewById(R.id.lv_timeline_detail_comments);
        // The 12 comments are read as header + 10 comments + footer = 12 rows on the first load.
        // Row 1 holds c12, the newest comment.
        waitFor(() -> list.getCount() == 12 && list.getChildCount() > 1);
        assertEquals("ta hello 赞(0) 12", text(list, R.id.tv_timeline_nick) + " " + text(list, R.id.tv_timeline_content)
                + " " + text(list, R.id.tv_timeline_zan) + " " + text(list, R.id.tv_timeline_comment));
        // The post time is shown as yyyy-MM-dd HH:mm.
        assertTrue(text(list, R.id.tv_timeline_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("c12", CircleTest.rowText(list, 1, R.id.tv_no_read_message_content));
        CircleTest.fling(list, 5000);
        // The fling reaches the end and loads the second page: header + 12 comments + footer = 14
        // rows. c1, the oldest, lands at row 12.
        waitFor(() -> list.getCount() == 14);
        assertEquals("c1", CircleTest.rowText(list, 12, R.id.tv_no_read_message_content));
    }

    @Test
    public void likeCommentAndReplyReloadTheDetail() throws Exception {
        signIn("me");
        String[] ta = register("tid-ta", "ta");
        String[] bi = register("tid-bi", "bi");
        as(this, ta, "/timeline/publish", "content", "hello", "image", "");
        String id = CircleTest.newestPost(this, ta);
        as(this, bi, "/timeline/comment", "timeline_id", id, "content", "nice");
        TimelineDetailActivity detail = open(id);
        ListView list = detail.findViewById(R.id.lv_timeline_detail_comments);
        EditText input = detail.findViewById(R.id.et_timeline_detail_input);
        View send = detail.findViewById(R.id.btn_timeline_detail_send);
        // Three rows are header, the one comment and footer. Waiting for the loading dialog to
        // close keeps the dialog check below from seeing the load.
        waitFor(() -> list.getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());

        send.performClick();
        // An empty comment is refused on the device: a toast appears and no request dialog opens.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        list.findViewById(R.id.tv_timeline_zan).performClick();
        waitFor(() -> text(list, R.id.tv_timeline_zan).equals("赞(1)"));

        input.setText("first");
        send.performClick();
        // Both the new row and the header's comment count going from 1 to 2 show the detail was
        // reloaded; the input is cleared after sending.
        waitFor(() -> list.getCount() == 4 && text(list, R.id.tv_timeline_comment).equals("2"));
        assertEquals("", input.getText().toString());
        // Newest comments come first, so row 1 is this user's "first" and row 2 is bi's "nice".
        // Tapping row 2 turns the input into a reply to bi.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("回复bi：", input.getHint().toString());
        input.setText("re");
        send.performClick();
        waitFor(() -> list.getCount() == 5);
        // The reply leaves exactly one unread message for bi, checked from bi's side of the
        // server.
        assertEquals(1, as(this, bi, "/timeline/check_messages").get("unread_count").getAsInt());
    }

    @Test
    public void missingIdShowsSystemErrorAndFinishes() {
        // An intent with no post id makes the activity show the system-error toast and finish
        // during setup.
        TimelineDetailActivity detail = Robolectric.buildActivity(TimelineDetailActivity.class, new Intent()).setup().get();
        assertTrue(detail.isFinishing());
        assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
