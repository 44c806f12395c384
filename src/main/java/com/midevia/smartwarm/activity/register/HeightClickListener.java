/*
 * Dispatches HeightActivity's clicks: the back image and back text both finish the screen, and
 * next opens AgeActivity with gender, the chosen height and isModify.
 */
package com.midevia.smartwarm.activity.register;

import android.view.View;

class HeightClickListener implements View.OnClickListener {
	final HeightActivity activity;

	HeightClickListener(HeightActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
		else if (v == activity.backText) {
			activity.finish();
		}
		else if (v == activity.nextButton) {
			activity.startActivity(AgeActivity.newIntent(activity,
					activity.gender, activity.height, activity.isModify));
		}
	}
}
