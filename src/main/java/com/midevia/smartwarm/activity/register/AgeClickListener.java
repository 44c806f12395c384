/*
 * Dispatches AgeActivity's clicks by comparing the view with its fields: the back image and back
 * text both finish the screen, and next opens GoalWeightActivity with gender, height, the chosen
 * age and isModify.
 */
package com.midevia.smartwarm.activity.register;

import android.view.View;

class AgeClickListener implements View.OnClickListener {
	final AgeActivity activity;

	AgeClickListener(AgeActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.backText) {
			activity.finish();
		} else if (v == activity.nextButton) {
			activity.startActivity(GoalWeightActivity.newIntent(activity,
					activity.gender, activity.height, activity.age,
					activity.isModify));
		}
	}
}
