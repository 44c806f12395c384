/*
 * Copies each wheel selection into HeightActivity.height, which the next button and saved state
 * then read.
 */
package com.midevia.smartwarm.activity.register;

import com.midevia.smartwarm.view.WheelItemListener;

class HeightWheelListener implements WheelItemListener {
	final HeightActivity activity;

	HeightWheelListener(HeightActivity a) {
		activity = a;
	}

	@Override
	public void onWheelItemSelected(int position, String value) {
		activity.height = value;
	}
}
