/*
 * Dispatches GenderActivity's clicks by comparing the view with its fields: both back controls
 * finish the screen, and each gender image marks itself selected, resets the other image and
 * writes the static gender.
 */
package com.midevia.smartwarm.activity.register;

import android.view.View;

import com.ldz.reyangjia.R;

class GenderClickListener implements View.OnClickListener {
	final GenderActivity activity;

	GenderClickListener(GenderActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		} else if (v == activity.femaleButton) {
			activity.femaleButton.setBackgroundResource(R.drawable.ic_female_selected);
			activity.maleButton.setBackgroundResource(R.drawable.ic_male);
			GenderActivity.gender = 2;
		} else if (v == activity.maleButton) {
			activity.maleButton.setBackgroundResource(R.drawable.ic_male_selected);
			activity.femaleButton.setBackgroundResource(R.drawable.ic_female);
			GenderActivity.gender = 1;
		}
		else if (v == activity.backText) {
			activity.finish();
		}
		else if (v == activity.nextButton) {
			// Sends the static value, so without a click here it keeps whatever an earlier
			// instance set, or its initial 2.
			activity.startActivity(HeightActivity.newIntent(activity,
					GenderActivity.gender, activity.isModify));
		}

	}
}
