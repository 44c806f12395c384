/*
 * Handles WeChat's token reply. A non-empty access_token is saved with its expiry, the openid and
 * channel 2, then bound at the app server's /oauth/weixin with a WeixinLoginCallback for that
 * answer. An empty token or an error ends the login through loginFailed.
 */
package com.ldz.reyangjia.wxapi;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.api.ServerConfig;
import com.midevia.smartwarm.jsondatas.WeixinAuthInfo;
import com.midevia.smartwarm.util.StringUtils;

/**
 * WeChat's token answer: a token is stored and bound at /oauth/weixin, anything else fails.
 */
class WeixinTokenCallback implements ObjectCallback<WeixinAuthInfo> {

	final WXEntryActivity activity;

	WeixinTokenCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {}

	@Override
	public void onError(int errno) {
		activity.loginFailed();
	}

	@Override
	public void onSuccess(WeixinAuthInfo info) {
		if (StringUtils.isEmpty(info.access_token)) {
			activity.loginFailed();
		} else {
			activity.userStore.putString("token", info.access_token);
			activity.userStore.putString("expires_in", info.expires_in);
			activity.userStore.putString("tid", info.openid);
			// These values are stored before the bind, so they stay in userStore even when the
			// bind fails.
			activity.userStore.putInt("channel", 2);
			activity.bindApi.bindOauth(ServerConfig.url("/oauth/weixin"), activity, info.openid,
					info.access_token, info.expires_in, new WeixinLoginCallback(activity));
		}
	}
}
