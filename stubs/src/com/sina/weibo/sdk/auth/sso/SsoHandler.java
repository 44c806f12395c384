// Stand-in for the Sina Weibo SDK's SsoHandler: signs in one test account at once, without the
// Weibo app. The uid comes from system property "weibo.uid" (default "1000001").
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    /** Lifetime, in seconds, of every token this stand-in issues. */
    private static final String EXPIRES_IN = "86400";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** Answers synchronously with access_token, expires_in and uid. */
    public void authorize(WeiboAuthListener listener) {
        // Answers onComplete at once with a made-up token; the Weibo SDK signs in through the
        // Weibo app or a web page.
        String uid = System.getProperty("weibo.uid", "1000001");
        Bundle values = new Bundle();
        values.putString("access_token",
                "wbtoken-" + uid + "-" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", EXPIRES_IN);
        values.putString("uid", uid);
        listener.onComplete(values);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
