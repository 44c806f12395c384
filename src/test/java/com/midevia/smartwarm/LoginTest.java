/*
 * Covers login through the Weibo and Weixin paths of LoginActivity and WXEntryActivity against the
 * test server. A new account is sent into registration and a known account goes to MainActivity,
 * with session and profile fields checked in the shared store. The started helper waits for the
 * next activity launch and consumes it, so each call sees only the launch after the previous one.
 * The Weixin tests first show the button refusing while WeChat is absent, then install its package
 * in the shadow package manager and follow the resulting intent into WXEntryActivity.
 */
package com.midevia.smartwarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ldz.reyangjia.R;
import com.ldz.reyangjia.wxapi.WXEntryActivity;
import com.midevia.smartwarm.activity.LoginActivity;
import com.midevia.smartwarm.activity.register.GenderActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private static String started(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, so the get that follows returns that same launch.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void assertProfile(String nick, int gender, String height, String goalWeight, String age) {
        assertEquals(nick, store().getString("nick", ""));
        assertEquals(gender, store().getInt("gender", 0));
        assertEquals(height, store().getString("height", ""));
        assertEquals(goalWeight, store().getString("goal_weight", ""));
        assertEquals(age, store().getString("age", ""));
    }

    @Test
    public void weiboLoginOfNewUserRegistersThroughTheSteps() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_weibo).performClick();
        // For a new Weibo user the first launch is registration, but the nick, tid, token, expiry
        // and channel 1 from the authorisation are already stored.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent gender = shadowOf(login).getNextStartedActivity();
        assertEquals("微博用户1000001", store().getString("nick", ""));
        assertEquals("1000001", store().getString("tid", ""));
        assertTrue(store().getString("token", "").startsWith("wbtoken-1000001-"));
        assertEquals("86400", store().getString("expires_in", ""));
        assertEquals(1, store().getInt("channel", 0));
        // walkSteps follows the registration screens from the gender intent; element 3 of its
        // result holds the goal-weight open button that finishes registration.
        Activity goal = RegisterTest.walkSteps(gender, true).get(3);
        goal.findViewById(R.id.btn_register_goal_weight_open).performClick();
        assertEquals(MainActivity.class.getName(), started(goal));
        // Repeating the Weibo login now returns the account created by the steps: its id must
        // equal the stored uid and its weight must read 50.
        JsonObject user = post("/oauth/weibo", "tid", "1000001", "token", "t", "expired", "1").getAsJsonObject("user");
        assertEquals(user.get("id").getAsString(), store().getString("uid", ""));
        assertFalse(store().getString("ticket_id", "").isEmpty());
        assertEquals("50", user.get("weight").getAsString());
    }

    @Test
    public void weiboLoginOfKnownUserLandsOnMainWithProfile() throws Exception {
        // register creates tid 1000001 with nick 老王 on the server first, so the same login now
        // finds an account. The profile below must match the values register gave that account.
        String[] session = register("1000001", "老王");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_weibo).performClick();
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals(session[0], store().getString("uid", ""));
        assertFalse(store().getString("ticket_id", "").isEmpty());
        assertProfile("老王", 1, "170", "60", "30");
    }

    @Test
    public void weiboAnswerOtherThan200KeepsLoginScreen() throws Exception {
        // An empty weibo.uid makes the Weibo answer something other than 200; the finally block
        // clears the property so other tests keep the normal flow.
        System.setProperty("weibo.uid", "");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.layout_login_weibo).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("授权信息不完整", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            assertFalse(login.isFinishing());
        } finally {
            System.clearProperty("weibo.uid");
        }
    }

    private static WXEntryActivity weixinEntry() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_login_weixin).performClick();
        // With WeChat absent, the click only shows the not-installed toast and starts nothing.
        assertEquals(login.getString(R.string.error_msg_not_install_weixin), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        login.findViewById(R.id.layout_login_weixin).performClick();
        Intent entry = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // The entry activity is built from the exact intent LoginActivity started, so it receives
        // that intent's extras.
        return Robolectric.buildActivity(WXEntryActivity.class, entry).setup().get();
    }

    @Test
    public void weixinLoginOfNewAccountGoesToRegistration() throws Exception {
        WXEntryActivity entry = weixinEntry();
        assertEquals(GenderActivity.class.getName(), started(entry));
        assertEquals("openid-wxtester", store().getString("tid", ""));
        assertEquals(2, store().getInt("channel", 0));
        assertEquals("微信用户openid-wxtester", store().getString("nick", ""));
    }

    @Test
    public void weixinLoginOfKnownAccountLandsOnMainWithProfile() throws Exception {
        // Registers openid-wxtester on channel 2 beforehand, so the Weixin login finds a known
        // account with this profile.
        JsonObject known = post("/oauth/register", "tid", "openid-wxtester", "channel", "2", "nick", "小李",
                "avatar", "", "gender", "2", "height", "160", "weight", "45", "age", "25");
        WXEntryActivity entry = weixinEntry();
        assertEquals(MainActivity.class.getName(), started(entry));
        assertEquals(known.getAsJsonObject("user").get("id").getAsString(), store().getString("uid", ""));
        assertFalse(store().getString("ticket_id", "").isEmpty());
        assertEquals(2, store().getInt("channel", 0));
        assertProfile("小李", 2, "160", "45", "25");
        // The entry finishes only after posted work has run, so the looper is idled before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weixinInvalidCodeFailsAndFinishes() throws Exception {
        // A code the server rejects must give the login-fail toast, finish the entry, start
        // nothing and leave tid unset.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "not-a-code");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        waitFor(entry::isFinishing);
        assertEquals(entry.getString(R.string.error_msg_login_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals("", store().getString("tid", ""));
    }
}
