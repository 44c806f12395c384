/*
 * Handles the reply to liking a timeline entry. Code 200 reloads the detail so the like count
 * refreshes, 404 forces a new login, and other codes show the server message; failures and error
 * codes are ignored.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.BaseInfo;

class TimelineActionCallback implements ObjectCallback<BaseInfo>  {
	final TimelineDetailActivity activity;

	TimelineActionCallback(TimelineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onError(int errorCode) {
	}
	
	@Override
	public void onSuccess(BaseInfo result) {
		if (result != null) {
			if (result.code==200) {
				activity.loadDetail();
			} else if (result.code==404) {
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
