/*
 * Moves from the guide pages to the login screen, then finishes GuidePageActivity so Back does not
 * return to the guide.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

/**
 * 进入登录页面监听器
 */
class GuideToLoginListener implements View.OnClickListener {

	final GuidePageActivity activity;

	GuideToLoginListener(GuidePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(LoginActivity.createIntent(activity));
		activity.finish();
	}

}
