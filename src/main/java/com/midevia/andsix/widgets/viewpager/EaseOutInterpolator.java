/*
 * Quintic ease-out curve 1 + (t - 1)^5 that rises fast and flattens at 1; for example, 0.5 maps to
 * 0.96875.
 */
package com.midevia.andsix.widgets.viewpager;

import android.view.animation.Interpolator;

class EaseOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1;
		return t * (t * t * t * t) + 1f;
	}
}
