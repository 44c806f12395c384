/*
 * Receives the result of OauthRegisterApi.registerOauth for GoalWeightActivity. onFailure hides
 * progress and onError shows a register-failed toast; onSuccess shows the server's message and,
 * only for code 200, stores the returned ticket and user id before goToMain.
 */
package com.midevia.smartwarm.activity.register;

import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.RegisterInfo;

class GoalWeightRegisterListener implements ObjectCallback<RegisterInfo> {

	final GoalWeightActivity activity;

	GoalWeightRegisterListener(GoalWeightActivity a) {
		activity = a;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
	}

	@Override
	public void onError(int err) {
		Toast.makeText(activity, activity.getString(R.string.error_msg_register_fail),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(RegisterInfo info) {
		if (null != info) {
			Toast.makeText(activity, info.msg, Toast.LENGTH_SHORT).show();
			if (info.code == 200) {
				// A 200 reply must carry a user, since its id is read next; the two values go
				// under "ticket_id" and "uid".
				activity.store.putString("ticket_id", info.ticket_id);
				activity.store.putString("uid", info.user.id);
				activity.goToMain();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.error_msg_register_fail),
					Toast.LENGTH_SHORT).show();
		}
	}
}
