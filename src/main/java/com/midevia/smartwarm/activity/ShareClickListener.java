/*
 * Handles ShareActivity's cancel and send controls. Send can also sync to Weibo or WeChat, then
 * always posts the share to the app's own feed.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

/**
 * 分享点击事件监听器
 */
class ShareClickListener implements View.OnClickListener {

	final ShareActivity activity;
	
	ShareClickListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.cancelView) {  // 取消
			activity.finish();
		} else if (v == activity.sendView) { // 发送
			// 同步到微博或微信
			if (activity.otherCheckBox.isChecked()) {
				// The channel stored at login decides the target: 1 for Weibo (also the default
				// when none is stored), anything else for WeChat, such as the guest value 0.
				if (activity.prefs.getInt("channel", 1) == 1) {
					// Weibo sharing needs a token that is present and has a valid session.
					// Otherwise the sync is skipped without notice.
					if (activity.accessToken != null && activity.accessToken.isSessionValid()) {
						activity.shareToWeibo();
					}
				} else {
					activity.shareToWechat();
				}
			}
			// 分享到朋友圈
			activity.postShare();
		}
	}
	
}
