/*
 * Shows or hides the guide screen's open button as the ViewPager settles on a page. The listener
 * writes straight to GuidePageActivity.openButton, so it must be registered only after that button
 * is bound.
 */
package com.midevia.smartwarm.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换监听器
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuidePageActivity activity;
	
	GuidePageChangeListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Only pages 1 and 2 change visibility. Page 0 leaves the button as it was. So swiping 2
		// to 1 hides it again, and going back to 0 keeps it hidden.
		if (position == 1) {
			activity.openButton.setVisibility(View.GONE);
		}else if (position == 2) {
			activity.openButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

}
