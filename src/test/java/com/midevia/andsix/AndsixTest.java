/*
 * Robolectric tests for the andsix widgets and utilities: the list dialog, the sliding menu's
 * sizing, animation and flings, the image pager, network detection, dialing and the logger. Each
 * test drives the real classes on a plain Activity and advances the paused main looper with idle
 * so that posted animation and dismiss work runs. Private state is reached through
 * ReflectionHelpers (touchEnabled, mTypeName), so renaming those fields breaks these tests.
 */
package com.midevia.andsix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ldz.reyangjia.R;
import com.midevia.andsix.util.NetworkUtils;
import com.midevia.andsix.util.PhoneActions;
import com.midevia.andsix.util.log.Logger;
import com.midevia.andsix.widgets.dialog.ListDialog;
import com.midevia.andsix.widgets.slidingmenu.SlidingMenu;
import com.midevia.andsix.widgets.viewpager.ImagePagerBuilder;
import com.midevia.smartwarm.AppTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AndsixTest extends AppTestBase {

    /**
     * JUnit makes one instance per test, so each test gets a fresh, resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs main-looper tasks due within ms of fake time; idle(0) runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void listDialogShowsTheListWithACancelButtonAndDismisses() {
        ListDialog dialog = new ListDialog(activity);
        ListView list = new ListView(activity);
        dialog.show("兑换", list);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("兑换", shadowOf(shown).getTitle().toString());
        // The list must sit inside the dialog window's view tree, so its root is the dialog's
        // decor view.
        assertSame(shown.getWindow().getDecorView(), list.getRootView());
        Button cancel = shown.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        // The button's dismiss goes through a handler message, so the looper must run before the
        // check.
        idle(0);
        assertFalse(shown.isShowing());
        // A null title is accepted, and the same ListDialog shows again after a dismiss; dismiss()
        // closes the latest dialog.
        dialog.show(null, new ListView(activity));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second.isShowing());
        dialog.dismiss();
        assertFalse(second.isShowing());
    }

    /**
     * Two 10 px views side by side, returned content first and menu second, the order
     * SlidingMenu.init takes.
     */
    private View[] slidingViews() {
        LinearLayout root = new LinearLayout(activity);
        View menu = new View(activity);
        View content = new View(activity);
        root.addView(menu, new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        return new View[] { content, menu };
    }

    /**
     * Slide position is read from the left margin, so SlidingMenu must move views through
     * LinearLayout.LayoutParams.
     */
    private static int leftMargin(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    @Test
    public void slidingMenuSizesViewsAndSlidesInEighthsOnEitherSide() {
        View[] views = slidingViews();
        // init makes the content as wide as the screen and the menu 50 px narrower, hidden at a
        // margin of minus its width.
        int screen = activity.getWindowManager().getDefaultDisplay().getWidth();
        int width = screen - 50;
        SlidingMenu left = new SlidingMenu(activity);
        left.init(views[0], views[1], SlidingMenu.LEFT);
        assertEquals(screen, views[0].getLayoutParams().width);
        assertEquals(width, views[1].getLayoutParams().width);
        assertEquals(-width, leftMargin(views[1]));
        left.toggle();
        idle(0);
        // One frame after toggle the menu has moved an eighth of its width: on a 320 px screen
        // width is 270, so the margin goes from -270 to -270 + 33 = -237.
        assertEquals(-width + width / 8, leftMargin(views[1]));
        left.toggle();
        // 1000 ms is enough frames for a slide to finish either way.
        idle(1000);
        assertEquals(-width, leftMargin(views[1]));

        SlidingMenu right = new SlidingMenu(activity);
        // A RIGHT menu moves the content instead, whose margin goes to -width to uncover the menu
        // and back to 0.
        right.init(views[0], views[1], SlidingMenu.RIGHT);
        assertEquals(0, leftMargin(views[0]));
        right.toggle();
        idle(1000);
        assertEquals(-width, leftMargin(views[0]));
        right.toggle();
        idle(1000);
        assertEquals(0, leftMargin(views[0]));
    }

    /**
     * Down, two moves and up along y = 100 in equal thirds, then the slide is allowed to finish.
     */
    private static void fling(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float step = (to - from) / 3;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, from + step, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, from + 2 * step, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, to, 100, 0));
        idle(1000);
    }

    @Test
    public void slidingMenuFlingOver50PxOpensAndClosesUnlessTouchIsDisabled() {
        View[] views = slidingViews();
        SlidingMenu menu = new SlidingMenu(activity);
        menu.init(views[0], views[1], SlidingMenu.LEFT);
        int closed = leftMargin(views[1]);
        // A 40 px drag leaves the menu closed, while a 100 px drag right opens it and one left on
        // the menu closes it.
        fling(views[0], 100, 140);
        assertEquals(closed, leftMargin(views[1]));
        fling(views[0], 100, 200);
        assertEquals(0, leftMargin(views[1]));
        fling(views[1], 200, 100);
        assertEquals(closed, leftMargin(views[1]));
        // With the private touchEnabled off, the fling that opened the menu before does nothing.
        ReflectionHelpers.setField(menu, "touchEnabled", false);
        fling(views[0], 100, 200);
        assertEquals(closed, leftMargin(views[1]));
    }

    @Test
    public void imagePagerMakesOnePagePerIdWithItsImage() {
        // One page per drawable id, in order; each page is a ViewGroup whose first child is the
        // ImageView.
        ViewPager pager = ImagePagerBuilder.getInstance(activity)
                .createViewPager(new int[] { R.drawable.guide_page_1, R.drawable.ic_up });
        assertEquals(2, pager.getAdapter().getCount());
        // Each page's bitmap must have the width of its own drawable, proving page i shows the
        // i-th id.
        int[] widths = { 360, 48 };
        for (int i = 0; i < 2; i++) {
            ImageView image = (ImageView) ((ViewGroup) pager.getAdapter().instantiateItem(pager, i)).getChildAt(0);
            assertEquals(widths[i], ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }
    }

    /**
     * The shadow factory takes no type name, so it is written to the private mTypeName field.
     */
    private static NetworkInfo network(int type, String name, boolean connected, boolean available) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, available,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void networkIsAvailableWithConnectedWifiOrAnAvailableActiveNetwork() {
        ShadowConnectivityManager cm = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // A null context counts as no network rather than throwing.
        assertFalse(NetworkUtils.isNetworkAvailable(null));
        // With no active network the wifi entry decides: disconnected wifi gives false even when
        // available, connected wifi true.
        cm.setActiveNetworkInfo(null);
        assertFalse(NetworkUtils.isNetworkAvailable(activity));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false, true));
        assertFalse(NetworkUtils.isNetworkAvailable(activity));
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", true, true));
        assertTrue(NetworkUtils.isNetworkAvailable(activity));
        cm.setActiveNetworkInfo(null);
        // True is expected for an available but disconnected active mobile network, while the
        // connected wifi entry is still registered.
        cm.setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false, true));
        assertTrue(NetworkUtils.isNetworkAvailable(activity));
    }

    @Test
    public void dialingAnInvalidNumberOnlyShowsAToast() {
        PhoneActions.dial(activity, "abc");
        assertEquals("号码不可用！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Logger prefixes the caller, so the message is matched by its ending.
     */
    private static ShadowLog.LogItem logged(String text) {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.endsWith(text)).findFirst().orElse(null);
    }

    @Test
    public void loggerIsSilentUntilEnabledThenTagsWithTheCaller() {
        Logger.debug("hidden line");
        assertNull(logged("hidden line"));
        Logger.setEnabled(true);
        try {
            // The line number is taken on the same source line as the call, so it equals the line
            // Logger reads from the caller's frame; splitting this line breaks the test.
            int line = new Throwable().getStackTrace()[0].getLineNumber(); Logger.error("shown line");
            ShadowLog.LogItem item = logged("shown line");
            // The tag is the caller's file name and the message starts with [method:line].
            assertEquals("AndsixTest.java", item.tag);
            assertEquals("[loggerIsSilentUntilEnabledThenTagsWithTheCaller:" + line + "]shown line", item.msg);
            assertEquals(Log.ERROR, item.type);
        } finally {
            // The enabled flag is set statically, so it is reset even when an assert fails,
            // keeping later tests silent.
            Logger.setEnabled(false);
        }
    }
}
