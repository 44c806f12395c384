/*
 * Handles the server's reply to posting a share. On success it toasts the msg, waits one second,
 * broadcasts the CIRCLE_REFRESH action and finishes ShareActivity. Code 404 forces re-login. Other
 * codes, a null reply or an error code show a share-failed toast. A transport failure hides the
 * progress indicator.
 */
package com.midevia.smartwarm.activity;

import android.content.Intent;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.BaseInfo;

class ShareResultCallback implements ObjectCallback<BaseInfo> {

	final ShareActivity activity;
	
	ShareResultCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int errno) {
		// The application context is used so the toast does not depend on this activity staying
		// alive.
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(BaseInfo object) {
		if (object != null) {
			if (object.code == 200) {  // UID有效，该用户已经登录
				Toast.makeText(activity.getApplicationContext(), object.msg, Toast.LENGTH_SHORT).show();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The broadcast is sent before finish() so that receivers listening for
				// CIRCLE_REFRESH can reload the feed with the new share.
				activity.sendBroadcast(new Intent("CIRCLE_REFRESH"));
				activity.finish();
			} else if (object.code == 404) {  // 该用户ID无效，强制重新登录
				activity.forceRelogin();
			} else {
				Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}
	}

}
