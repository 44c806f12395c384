/*
 * Handles the server's reply to a daily sign-in on RankingActivity. A transport failure hides the
 * progress indicator. An error code shows a sign-in-failed toast. A non-null reply always toasts
 * its msg first. Code 200 then shows a success dialog, and code 404 forces re-login.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.PunchInfo;

/**
 * 签到信息返回回调器
 */
class PunchResultCallback implements ObjectCallback<PunchInfo> {

	final RankingActivity activity;
	
	PunchResultCallback(RankingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		Toast.makeText(activity, activity.getString(R.string.punch_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(PunchInfo object) {
		if (object != null) {
			Toast.makeText(activity, object.msg, Toast.LENGTH_SHORT).show();
			if (object.code == 200) { // UID有效，该用户已经登录
				// The increment from the reply fills the gain_jewel format string. A value of 5,
				// for example, yields that string with 5 put in.
				activity.showMessageDialog(activity.getString(R.string.punch_succ), activity.getString(R.string.gain_jewel, object.increment));
			}
			// This check is separate from the 200 check, but the two codes cannot both match. Any
			// other code ends after the msg toast.
			if (object.code == 404) {  // 该用户ID无效，强制重新登录
				activity.forceRelogin();
			}
		}
	}

}
