/*
 * Tests the about screen and the web screen. About rows dial the hotline, copy contact ids to the
 * clipboard with a toast, or open WebActivity with title and url extras, and the back arrow
 * finishes the screen. WebActivity loads its url, shows the title, drives a progress bar from the
 * chrome client, and on back walks WebView history before finishing.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.AboutActivity;
import com.midevia.smartwarm.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class AboutWebTest extends AppTestBase {

    /**
     * Sends a full back press, down then up, as a device does.
     */
    private static void back(WebActivity web) {
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void aboutRowsDialCopyAndOpenPages() {
        // setup() runs the activity through onResume, so the row listeners are set before the
        // clicks.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ClipboardManager clipboard = about.getSystemService(ClipboardManager.class);
        about.findViewById(R.id.layout_about_hotline_item).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        about.findViewById(R.id.layout_about_qq_group_item).performClick();
        assertEquals("100000000", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // Reset so the weixin row's toast is known to be new, not the one left by the qq row.
        ShadowToast.reset();
        about.findViewById(R.id.layout_about_weixin_item).performClick();
        assertEquals("exampleaccount", clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.layout_about_weibo_item).performClick();
        Intent weibo = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("官方微博", weibo.getStringExtra("title"));
        assertEquals("http://weibo.com/u/1234567890", weibo.getStringExtra("url"));
        about.findViewById(R.id.layout_about_website_item).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals("官方网站", site.getStringExtra("title"));
        assertEquals("http://www.company.example", site.getStringExtra("url"));
        about.findViewById(R.id.iv_about_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void webScreenLoadsUrlShowsProgressAndWalksHistoryOnBack() {
        // createIntent fills the same title and url extras the about rows send.
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(), "官方网站", "http://a.example/");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://a.example/", shadow.getLastLoadedUrl());
        assertEquals("官方网站", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        // The progress bar is the WebView's first child.
        ProgressBar bar = (ProgressBar) view.getChildAt(0);
        // At 100 the bar hides, while any lower value shows it and sets its progress.
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        // Two history entries allow one goBack; the second back finds no history and finishes
        // instead, so the count stays 1.
        shadow.pushEntryToHistory("http://a.example/");
        shadow.pushEntryToHistory("http://a.example/next");
        back(web);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        back(web);
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    @Test
    public void webScreenWithoutUrlToastsAndFinishes() {
        // A null url gives the error toast and finishes the screen during creation.
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(), "官方网站", null);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("系统错误，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }
}
