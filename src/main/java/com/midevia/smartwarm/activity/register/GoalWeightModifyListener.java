/*
 * Receives the result of UserApi.updateSetting for GoalWeightActivity. onFailure hides the
 * progress indicator, onError shows a modify-failed toast, and onSuccess shows the server's
 * message and calls finishRegistration only for code 200; a null result shows the register-failed
 * text.
 */
package com.midevia.smartwarm.activity.register;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.BaseInfo;

class GoalWeightModifyListener implements ObjectCallback<BaseInfo> {

	final GoalWeightActivity activity;

	GoalWeightModifyListener(GoalWeightActivity a) {
		activity = a;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int err) {
		Toast.makeText(activity,
				activity.getString(R.string.error_msg_modify_fail),
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSuccess(BaseInfo result) {
		if (null != result) {
			Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			if (result.code == 200) {
				activity.finishRegistration();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.error_msg_register_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
