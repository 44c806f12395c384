/*
 * Sends a tap on one of LoginActivity's three login options to the matching flow: WeChat, Weibo or
 * guest.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

import com.midevia.smartwarm.activity.register.GenderActivity;

/**
 * 登录点击事件监听器
 */
class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, so a view other than these three is ignored.
		if (v == activity.weixinLayout) {  // 使用微信登录
			activity.loginWeixin();
		}else if (v == activity.weiboLayout) {  // 使用微博登录
			activity.loginWeibo();
		}else if (v == activity.youkeLayout) {  // 游客登录
			// 置标志位为0，游客
			activity.userStore.putInt("channel", 0);
			// Guest login goes straight to gender registration, with channel 0 stored first.
			// ShareClickListener reads channel 0 later as the WeChat branch.
			activity.startActivity(GenderActivity.newIntent(activity));
		}
	}

}
