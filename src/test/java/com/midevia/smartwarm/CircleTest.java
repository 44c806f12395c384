/*
 * Tests the circle timeline and the unread-message list against the AppTestBase test server. The
 * helpers post as a chosen user, read row text straight from list adapters, and fling lists while
 * advancing the main looper in 16 ms frames. Each test seeds posts or comments through the server,
 * opens MainActivity's circle page or NoReadMessageListActivity, and waits on asynchronous loads
 * with waitFor. Paging is checked through the row count: the first page holds ten items, and older
 * items load only after a scroll reaches the bottom.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.NoReadMessageListActivity;
import com.midevia.smartwarm.activity.ShareActivity;
import com.midevia.smartwarm.adapter.NoReadMessageAdapter;
import com.midevia.smartwarm.adapter.TimelineAdapter;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo;
import com.midevia.smartwarm.jsondatas.TimelineInfo;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

public class CircleTest extends AppTestBase {

    /**
     * Turns touch mode on before every test, so the list and row interactions below all run in
     * that mode.
     */
    @Before
    public void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** Posts as who = {uid, ticket_id}. */
    static JsonObject as(AppTestBase t, String[] who, String path, String... kv) throws Exception {
        // The uid and ticket_id pair goes first and the caller's pairs follow, so kv must
        // alternate keys and values. For example, kv {content, p1} becomes {uid, u, ticket_id, t,
        // content, p1}.
        String[] all = new String[kv.length + 4];
        System.arraycopy(new String[] {"uid", who[0], "ticket_id", who[1]}, 0, all, 0, 4);
        System.arraycopy(kv, 0, all, 4, kv.length);
        return t.post(path, all);
    }

    /**
     * Requests the first timeline page with max_timestmap 0 and returns the id of its first entry,
     * which the tests treat as the newest post.
     */
    static String newestPost(AppTestBase t, String[] who) throws Exception {
        return as(t, who, "/timeline/timelines", "max_timestmap", "0").getAsJsonArray("timelines")
                .get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Flings by dy pixels until the list reports SCROLL_STATE_IDLE. */
    static void fling(ListView list, int dy) {
        list.smoothScrollBy(dy, 300);
        // Forty 16 ms frames give about 640 ms of looper time, which outlasts the 300 ms smooth
        // scroll so the list can settle.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The row view is built fresh with no convertView, so it reflects the bound data even when the
     * row is not on screen.
     */
    static String rowText(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    private MainActivity showCircle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_circle_item).performClick();
        return main;
    }

    @Test
    public void timelineShowsNewestTenAndLoadsOlderOnlyWhenScrollStopsAtBottom() throws Exception {
        signIn("me");
        String[] ta = register("tid-ta", "ta");
        for (int i = 1; i <= 12; i++) {
            as(this, ta, "/timeline/publish", "content", "p" + i, "image", "");
        }
        // The twelve rows are a header, the ten newest posts (p12 at position 1) and a footer at
        // position 11.
        ListView list = showCircle().findViewById(R.id.lv_circl_timelines);
        waitFor(() -> list.getCount() == 12);
        assertEquals("p12", rowText(list, 1, R.id.tv_timeline_content));
        // The footer view is captured now so its visibility can be checked after the older page
        // has loaded.
        View footer = list.getAdapter().getView(11, null, list);
        // A 40-pixel fling does not reach the bottom. The sleep and the idle give any request time
        // to land, and the count must still be 12 afterwards.
        fling(list, 40);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getCount());
        // Reaching the bottom loads the remaining two posts, giving 14 rows with p1 at position
        // 12, and hides the captured footer.
        fling(list, 5000);
        waitFor(() -> list.getCount() == 14 && footer.getVisibility() == View.GONE);
        assertEquals("p1", rowText(list, 12, R.id.tv_timeline_content));
        // The CIRCLE_REFRESH broadcast reloads from the first page, so the list drops back to 12
        // rows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CIRCLE_REFRESH"));
        waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void recycledRowsShowNoNickOfTheItemBoundBefore() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(app);
        Gson gson = new Gson();
        TimelineAdapter posts = new TimelineAdapter(app, gson.fromJson(
                "{\"timelines\":[{\"user\":{\"nick\":\"ta\"}},{\"user\":{}}]}", TimelineInfo.class).timelines);
        // Row 1, whose user has no nick, is bound into the view first used for row 0 (nick ta).
        // The nick must come back empty rather than stale.
        assertEquals("", text(posts.getView(1, posts.getView(0, null, parent), parent), R.id.tv_timeline_nick));
        NoReadMessageAdapter messages = new NoReadMessageAdapter(app, gson.fromJson(
                "{\"messages\":[{\"fromNick\":\"ta\"},{}]}", NoReadMessageListInfo.class).messages);
        // The same recycling check runs for the message adapter, where the second message has no
        // fromNick.
        assertEquals("", text(messages.getView(1, messages.getView(0, null, parent), parent),
                R.id.tv_no_read_message_nick));
    }

    @Test
    public void rowLikesAndOpensDetailBannerAndShareIconOpenTheirScreens() throws Exception {
        String[] me = signIn("me");
        String[] ta = register("tid-ta", "ta");
        as(this, me, "/timeline/publish", "content", "mine", "image", "");
        as(this, ta, "/timeline/comment", "timeline_id", newestPost(this, me), "content", "hey");
        as(this, ta, "/timeline/publish", "content", "hi", "image", "");
        MainActivity main = showCircle();
        ListView list = main.findViewById(R.id.lv_circl_timelines);
        View banner = main.findViewById(R.id.layout_circle_comment_notify);
        // Waits until the rows are attached and the unread banner is visible. ta's single comment
        // on me's post is the one new message.
        waitFor(() -> list.getChildCount() > 2 && banner.getVisibility() == View.VISIBLE);
        assertEquals("您有1条新消息", text(banner, R.id.tv_circle_comment_notify_number));
        // Child 1 is the first post row below the header; its zan text becomes 赞(1) once the like
        // has round-tripped to the server.
        View row = list.getChildAt(1);
        row.findViewById(R.id.tv_timeline_zan).performClick();
        waitFor(() -> text(row, R.id.tv_timeline_zan).equals("赞(1)"));

        row.performClick();
        // Clicking the row starts the detail screen with the same id that the server lists first.
        assertEquals(newestPost(this, me), shadowOf(main).getNextStartedActivity().getStringExtra("timelineId"));
        banner.performClick();
        assertEquals(NoReadMessageListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.iv_main_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Concatenation turns a null extra into the text "null", so this passes only when both
        // extras are present and empty.
        assertEquals("", share.getStringExtra("picUrl") + share.getStringExtra("picPath"));
    }

    @Test
    public void unreadMessagesPageByCursorAndOpenTheirPost() throws Exception {
        String[] me = signIn("me");
        String[] ta = register("tid-ta", "ta");
        as(this, me, "/timeline/publish", "content", "mine", "image", "");
        String id = newestPost(this, me);
        for (int i = 1; i <= 12; i++) {
            as(this, ta, "/timeline/comment", "timeline_id", id, "content", "c" + i);
        }
        NoReadMessageListActivity messages = Robolectric.buildActivity(NoReadMessageListActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.lv_no_read_message_list_message);
        // Twelve unread comments appear as the ten newest, starting with c12 at position 0, plus a
        // footer, for 11 rows.
        waitFor(() -> list.getCount() == 11);
        assertEquals("ta", rowText(list, 0, R.id.tv_no_read_message_nick));
        assertEquals("c12", rowText(list, 0, R.id.tv_no_read_message_content));
        fling(list, 5000);
        // Reaching the bottom fetches the next page by cursor and adds the last two comments,
        // giving 12 messages plus the footer.
        waitFor(() -> list.getCount() == 13);
        list.performItemClick(null, 0, 0);
        // Clicking a message opens the post it was made on, so the extra must equal that post's
        // id.
        assertEquals(id, shadowOf(messages).getNextStartedActivity().getStringExtra("timelineId"));
    }

    @Test
    public void goneSessionInMessageListClearsStoreAndOpensLogin() throws Exception {
        // Stores a uid with a ticket the server does not know, so the list's first request comes
        // back as a lost session.
        store().putString("uid", "1");
        store().putString("ticket_id", "gone");
        NoReadMessageListActivity messages = Robolectric.buildActivity(NoReadMessageListActivity.class).setup().get();
        // The activity finishes itself, starts LoginActivity and empties the stored ticket_id.
        waitFor(messages::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", store().getString("ticket_id", ""));
    }
}
