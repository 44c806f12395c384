/*
 * Covers the app's entry flow. The splash shows a version label, then after a fixed delay opens a
 * screen chosen by the first-run flag and the stored session. The guide pager shows its open
 * button only on the last page. A ticket the server does not know sends the user back to login
 * with the session cleared.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.GuidePageActivity;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.RankingActivity;
import com.midevia.smartwarm.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /**
     * The looper is advanced in two steps to pin the delay. At 1900 ms nothing has started yet;
     * 100 ms later the splash has started its target and is finishing, so the delay lies in (1900,
     * 2000] ms.
     */
    private static Intent splashTarget(Activity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Activity newSplash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void splashShowsVersionThenOpensGuideOnFirstRun() {
        // A fresh store counts as a first run, so the splash opens the guide.
        Activity splash = newSplash();
        assertEquals("@SmartWarm V1.0", ((TextView) splash.findViewById(R.id.tv_splash_version)).getText().toString());
        assertEquals(GuidePageActivity.class.getName(), splashTarget(splash).getComponent().getClassName());
    }

    @Test
    public void splashOpensLoginWithoutSessionAndMainWithOne() throws Exception {
        String[] session = signIn("老周");
        // With a stored session the splash goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), splashTarget(newSplash()).getComponent().getClassName());
        // A uid of "-1" counts as no session, and so does a real uid with an empty ticket; both
        // cases must lead to login.
        store().putString("uid", "-1");
        assertEquals(LoginActivity.class.getName(), splashTarget(newSplash()).getComponent().getClassName());
        store().putString("uid", session[0]);
        store().putString("ticket_id", "");
        assertEquals(LoginActivity.class.getName(), splashTarget(newSplash()).getComponent().getClassName());
    }

    @Test
    public void guideShowsOpenButtonOnLastPageAndOpensLogin() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        // Building the guide alone already sets is_first to false (default true), so a later
        // splash skips the guide.
        assertFalse(store().getBoolean("is_first", true));
        // The ViewPager is the first child of the container with that id, not the container
        // itself.
        ViewPager pager = (ViewPager) ((ViewGroup) guide.findViewById(R.id.layout_guide_page_viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        View open = guide.findViewById(R.id.btn_guide_page_open);
        assertEquals(View.GONE, open.getVisibility());
        // The three pages use indexes 0 to 2. The button shows only at index 2 and hides again
        // when paging back to 1.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, open.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, open.getVisibility());
        pager.setCurrentItem(2);
        open.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void unknownTicketClearsSessionAndOpensLogin() throws Exception {
        signIn("老郑");
        // The server does not know "gone", so the first request the ranking screen makes returns
        // the relogin answer. The screen then clears uid and ticket, shows need_relogin, opens
        // login and finishes.
        store().putString("ticket_id", "gone");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
        waitFor(ranking::isFinishing);
        assertEquals("", store().getString("uid", ""));
        assertEquals("", store().getString("ticket_id", ""));
        assertEquals(ranking.getString(R.string.need_relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(ranking).getNextStartedActivity().getComponent().getClassName());
    }
}
