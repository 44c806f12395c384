/*
 * Receives the Weibo SDK authorisation result and passes it to the app server. The token, expiry
 * and Weibo uid are saved to userStore with channel 1. The progress dialog is then shown and
 * bindOauth is called with activity.oauthCallback, which is LoginResultCallback's onFailure path
 * that dismisses the dialog again.
 */
package com.midevia.smartwarm.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.midevia.smartwarm.api.ServerConfig;

class LoginWeiboListener implements WeiboAuthListener {

	final LoginActivity activity;
	
	LoginWeiboListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Values are written to userStore before the server has accepted the bind. A rejected login
	 * therefore still leaves the token and channel 1 stored.
	 */
	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
        String accessToken = values.getString("access_token");
        activity.userStore.putString("token", accessToken);
        String expirationSeconds = values.getString("expires_in");
        activity.userStore.putString("expires_in", expirationSeconds);
        String uid = values.getString("uid");
        // The Weibo uid is stored under the key tid. The app's own uid is saved later from the
        // server reply.
        activity.userStore.putString("tid", uid);
        activity.userStore.putInt("channel", 1);
        if (activity.loginProgressDialog != null) {
        	activity.loginProgressDialog.show();
        }
        activity.dataLoader.bindOauth(ServerConfig.url("/oauth/weibo"), activity, uid, accessToken, expirationSeconds, activity.oauthCallback);
	}

	@Override
	public void onCancel() {}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, activity.getString(R.string.error_msg_login_fail), Toast.LENGTH_SHORT).show();
	}

}
