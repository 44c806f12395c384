/*
 * Handles GoalWeightActivity's back and main buttons. The main button branches on isModify and
 * then on the stored "channel" int, read as 0 when absent: channel 0 finishes with no network
 * call, while any other value shows progress and sends the values, leaving the next step to the
 * matching callback.
 */
package com.midevia.smartwarm.activity.register;

import android.view.View;
import android.widget.Toast;

import com.ldz.reyangjia.R;

class GoalWeightClickListener implements View.OnClickListener {
	final GoalWeightActivity activity;

	GoalWeightClickListener(GoalWeightActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
		else if(v==activity.nextButton){

			if (activity.isModify) {
				if (activity.store.getInt("channel",0) == 0) {
					Toast.makeText(activity, activity.getString(R.string.msg_modify_succ), Toast.LENGTH_SHORT).show();
					activity.finishRegistration();
				}
				else {
					activity.showProgress(true);
					// Arguments go as gender as a string, height, goalWeight, then age;
					// registerOauth below takes the same order.
					activity.modifyRequest.updateSetting(activity, String.valueOf(activity.gender),
							activity.height, activity.goalWeight, activity.age, activity.modifyCallback);
				}
			}
			else {
				if (activity.store.getInt("channel",0) == 0) {
					activity.goToMain();
				}
				else {
					activity.showProgress(true);
					activity.registerRequest.registerOauth(activity, String.valueOf(activity.gender),
							activity.height, activity.goalWeight, activity.age, activity.registerCallback);
				}

			}


		}
	}
}
