package com.midevia.smartwarm.activity;

import android.support.v4.view.bn;
import android.view.View;

/**
 * 页面切换监听器
 */
class GuidePageChangeListener implements bn {

	final GuidePageActivity activity;
	
	GuidePageChangeListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		if (position == 1) {
			activity.openButton.setVisibility(View.GONE);
		}else if (position == 2) {
			activity.openButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {}

	@Override
	public void b(int arg0) {}

}
