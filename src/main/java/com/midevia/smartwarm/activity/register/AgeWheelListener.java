/*
 * Copies each wheel selection into AgeActivity.age, which the next button and saved state then
 * read.
 */
package com.midevia.smartwarm.activity.register;

import com.midevia.smartwarm.view.WheelItemListener;

class AgeWheelListener implements WheelItemListener {
	final AgeActivity activity;

	AgeWheelListener(AgeActivity a) {
		activity = a;
	}

	@Override
	public void onWheelItemSelected(int position, String value) {
		activity.age = value;
	}
}
