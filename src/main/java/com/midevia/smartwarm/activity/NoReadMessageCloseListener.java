/*
 * Finishes NoReadMessageListActivity when its back button is tapped. Clicks from any other view
 * sharing this listener are ignored.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

class NoReadMessageCloseListener implements View.OnClickListener {

	final NoReadMessageListActivity activity;
	
	NoReadMessageCloseListener(NoReadMessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			activity.finish();
		}
	}

}
