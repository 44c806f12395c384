/*
 * Closes the coupon list screen when its close control is tapped.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

/**
 * 关闭优惠券界面监听器
 */
class MyCouponsCloseListener implements View.OnClickListener {

	final MyCouponsActivity activity;

	MyCouponsCloseListener(MyCouponsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
