/*
 * Opens the timeline detail for a tapped unread message, passing that message's id. The position
 * indexes activity.messages directly, so the adapter's rows must match that list one for one.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.AdapterView;

class NoReadMessageItemClickListener implements AdapterView.OnItemClickListener {

	final NoReadMessageListActivity activity;
	
	NoReadMessageItemClickListener(NoReadMessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		activity.startActivity(TimelineDetailActivity.createIntent(activity, activity.messages.get(position).id));
	}

}
