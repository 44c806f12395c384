/*
 * Copies each wheel selection into GoalWeightActivity.goalWeight, which the main button sends and
 * saveValues stores.
 */
package com.midevia.smartwarm.activity.register;

import com.midevia.smartwarm.view.WheelItemListener;

class GoalWeightWheelListener implements WheelItemListener {
	final GoalWeightActivity activity;

	GoalWeightWheelListener(GoalWeightActivity a) {
		activity = a;
	}

	@Override
	public void onWheelItemSelected(int position, String value) {
		activity.goalWeight = value;
	}
}
