/*
 * Checks ShareActivity: a text post sent to the app's own timeline, and with the other-channel box
 * ticked, a hand-off to the Weibo or WeChat SDK. A stored channel of 2 picks WeChat; with no
 * channel stored, the Weibo path is taken. Sends that complete broadcast CIRCLE_REFRESH, which
 * refreshes() counts, and the tests read what each SDK object last received.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.activity.ShareActivity;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The activity is built from its own createIntent, so the picture URL and local path travel as
     * it expects. Empty strings for both mean there is no picture, and the picture view is then
     * hidden.
     */
    private ShareActivity compose(String picUrl, String picPath, String text) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                ShareActivity.createIntent(app, picUrl, picPath)).setup().get();
        ((EditText) share.findViewById(R.id.et_share_content)).setText(text);
        return share;
    }

    /**
     * Registers the package with Robolectric's package manager, so a later check for the installed
     * app finds it.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Counts every CIRCLE_REFRESH broadcast sent during the test, so the number only grows as
     * sends complete.
     */
    private long refreshes() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "CIRCLE_REFRESH".equals(i.getAction())).count();
    }

    @Test
    public void sendPublishesToTimelineThenRefreshesCircleAndFinishes() throws Exception {
        String[] me = signIn("me");
        ShareActivity share = compose("", "", "今天很暖");
        assertEquals(View.GONE, share.findViewById(R.id.iv_share_picture).getVisibility());
        share.findViewById(R.id.tv_share_send).performClick();
        waitFor(share::isFinishing);
        assertEquals(1, refreshes());
        // The text is read back from the server's timeline as the signed-in user, which proves the
        // send published it and did not only close the screen.
        assertEquals("今天很暖", CircleTest.as(this, me, "/timeline/timelines", "max_timestmap", "0")
                .getAsJsonArray("timelines").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void weiboChannelSharesTextAndPictureOnlyWhenInstalled() throws Exception {
        signIn("me");
        store().putString("token", "tk");
        store().putString("expires_in", "86400");
        // picPath names a PNG in the project's resources, so a bitmap can be decoded locally. The
        // URL host is never needed for the image object checked below.
        ShareActivity share = compose("http://pic.example/a.png", "src/main/res/drawable/ic_up.png", "微博见");
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_share_picture).getVisibility());
        share.findViewById(R.id.cb_share_other).performClick();
        share.findViewById(R.id.tv_share_send).performClick();
        // Without the Weibo package the send stops at this toast, and the same click is repeated
        // once the package is installed.
        assertEquals("您还没有安装微博", ShadowToast.getTextOfLatestToast());
        install("com.sina.weibo");
        share.findViewById(R.id.tv_share_send).performClick();
        // The SDK object reports the last request the app handed it, so the test checks the text
        // and image that were actually sent.
        SendMultiMessageToWeiboRequest sent = WeiboShareSDK.createWeiboAPI(app, "").getLastRequest();
        assertEquals("微博见", sent.multiMessage.textObject.text);
        assertNotNull(sent.multiMessage.imageObject.getBitmap());
        // Waits until the refresh count for this test reaches two.
        waitFor(() -> refreshes() == 2);
    }

    @Test
    public void weixinChannelSharesTimelineWebpageOfThePicture() throws Exception {
        signIn("me");
        // A stored channel of 2 sends the other-channel share through WeChat instead of Weibo.
        store().putInt("channel", 2);
        install("com.tencent.mm");
        ShareActivity share = compose("http://pic.example/b.png", "", "微信见");
        share.findViewById(R.id.cb_share_other).performClick();
        share.findViewById(R.id.tv_share_send).performClick();
        SendMessageToWX.Req sent = WXAPIFactory.createWXAPI(app, "", true).getLastMessage();
        // The WeChat share goes to the timeline scene as a web-page object whose URL is the
        // picture URL, with the typed text as its description.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals("http://pic.example/b.png", ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        assertEquals("微信见", sent.message.description);
        waitFor(share::isFinishing);
    }
}
