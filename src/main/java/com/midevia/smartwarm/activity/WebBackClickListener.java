/*
 * Closes the web screen on any click, without moving back through the page history.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final WebActivity activity;

	WebBackClickListener(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		activity.finish();
	}
}
