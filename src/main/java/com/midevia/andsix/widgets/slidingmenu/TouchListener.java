/*
 * Forwards touches on SlidingMenu's views to its gesture detector and returns the detector's
 * result while touchEnabled is set; otherwise it reports the touches unhandled.
 */
package com.midevia.andsix.widgets.slidingmenu;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	final SlidingMenu owner;

	TouchListener(SlidingMenu owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (owner.touchEnabled) {
			return owner.gestureDetector.onTouchEvent(event);
		}

		return false;
	}
}
