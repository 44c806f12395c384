/*
 * Drives the settings page of MainActivity under Robolectric against the server that AppTestBase
 * talks to. A signed-in user sees their name and jewel count, each settings row starts its own
 * screen, and the switch-user row signs out. A guest is turned away from the jewel row and can
 * switch user. A server that no longer knows the ticket, or that answers with another error code,
 * is handled on sign-out. signIn and post both change server-side state and the shared store, so
 * each test first signs in or seeds the store itself.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.AboutActivity;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.NoteActivity;
import com.midevia.smartwarm.activity.RankingActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

    /**
     * Returns the next intent that the click started, or null when it started none; the guest test
     * relies on the null. getNextStartedActivity also consumes the intent, so each call sees only
     * starts made after the one before.
     */
    private static Intent clickRow(MainActivity main, int row) {
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the settings page of a freshly started main screen and waits for its jewel value. */
    private static MainActivity openSettings(String jewel) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layout_main_setting_item).performClick();
        TextView value = main.findViewById(R.id.tv_setting_my_jewel_value);
        // The jewel value arrives from an asynchronous request, so waitFor polls until the label
        // shows the expected text. That text is "10" after one punch and "0" for a user who has
        // not punched.
        waitFor(() -> jewel.equals(value.getText().toString()));
        return main;
    }

    @Test
    public void signedInSettingsShowJewelsOpenRowsAndSignOut() throws Exception {
        String[] session = signIn("小李");
        // Punching once on the server before settings opens is what makes the jewel label read 10
        // rather than 0.
        post("/user/punch", "ticket_id", session[1], "uid", session[0]);
        MainActivity main = openSettings("10");
        assertEquals("小李", ((TextView) main.findViewById(R.id.tv_setting_name)).getText().toString());
        Intent gender = clickRow(main, R.id.layout_setting_user_info_item);
        assertEquals(GenderActivity.class.getName(), gender.getComponent().getClassName());
        // The user-info row must reuse the gender screen with isModify set; the false default
        // means a missing extra fails the check.
        assertTrue(gender.getBooleanExtra("isModify", false));
        assertEquals(RankingActivity.class.getName(),
                clickRow(main, R.id.layout_setting_my_jewel_item).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(),
                clickRow(main, R.id.layout_setting_about_item).getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the note screen is
        // built from the captured intent to test its back button.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class,
                clickRow(main, R.id.layout_setting_note_item)).setup().get();
        note.findViewById(R.id.iv_note_back).performClick();
        assertTrue(note.isFinishing());

        main.findViewById(R.id.layout_setting_switch_user_item).performClick();
        // Sign-out makes a server request, so the test waits for the finish instead of asserting
        // it at once.
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Sign-out clears the local uid and also ends the ticket on the server: a score request
        // with the old session now answers code 404.
        assertEquals("", store().getString("uid", ""));
        assertEquals(404, post("/user/score", "ticket_id", session[1], "uid", session[0])
                .get("code").getAsInt());
    }

    @Test
    public void guestSettingsRefuseJewelsSwitchWithoutRequestAndClearStoreOnDestroy() throws Exception {
        // The height is seeded with no uid stored, so the app runs as a guest. The check at the
        // end shows the guest switch keeps stored values until the activity is destroyed, and
        // destroying it clears them.
        store().putString("height", "180");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.layout_main_setting_item).performClick();
        assertEquals("游客", ((TextView) main.findViewById(R.id.tv_setting_name)).getText().toString());
        assertNull(clickRow(main, R.id.layout_setting_my_jewel_item));
        assertEquals("请登录后进入圈子", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.layout_setting_switch_user_item).performClick();
        // No waitFor is needed here: the guest switch finishes the activity at once, without a
        // server round trip.
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("180", store().getString("height", ""));
        controller.destroy();
        assertEquals("", store().getString("height", ""));
    }

    @Test
    public void signOutWithStaleTicketRelogsAndOtherCodeShowsMessage() throws Exception {
        String[] session = signIn("小张");
        post("/user/punch", "ticket_id", session[1], "uid", session[0]);
        MainActivity main = openSettings("10");
        // The session is ended on the server first, so the app's own sign-out meets a dead ticket.
        // It still finishes, shows the relogin toast and clears the uid.
        post("/oauth/signout", "ticket_id", session[1], "uid", session[0]);
        main.findViewById(R.id.layout_setting_switch_user_item).performClick();
        waitFor(main::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", store().getString("uid", ""));

        signIn("小赵");
        // The second user is checked against a local server that answers every path with code 500
        // inside an HTTP 200 reply. This shows that an error code other than relogin surfaces the
        // server's message and keeps the session.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"code\":500,\"msg\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            // The property is switched only after the jewel value has loaded through the normal
            // server, so only the sign-out request reaches the busy server.
            MainActivity other = openSettings("0");
            System.setProperty("smartwarm.server", "http://127.0.0.1:" + busy.getAddress().getPort());
            other.findViewById(R.id.layout_setting_switch_user_item).performClick();
            // A progress dialog is up while the sign-out request runs and closes once the answer
            // is handled.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
            assertFalse(other.isFinishing());
            assertFalse(store().getString("uid", "").isEmpty());
        } finally {
            // Stopping in finally releases the port even when an assertion above fails.
            busy.stop(0);
        }
    }
}
