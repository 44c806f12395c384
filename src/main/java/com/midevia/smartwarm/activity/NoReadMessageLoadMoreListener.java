/*
 * Asks NoReadMessageListActivity for the next page of unread messages. The ctime of the last
 * loaded message serves as the offset.
 */
package com.midevia.smartwarm.activity;

import com.midevia.smartwarm.view.LoadMoreCallback;

class NoReadMessageLoadMoreListener implements LoadMoreCallback {

	final NoReadMessageListActivity activity;
	
	NoReadMessageLoadMoreListener(NoReadMessageListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		// With messages [a, b], b.ctime is the offset. With an empty list, "0" is sent, which
		// NoReadMessageResultCallback takes as a first load.
		if (activity.messages.size() > 0) {
			activity.loadMessages(activity.messages.get(activity.messages.size() - 1).ctime);
		}else {
			activity.loadMessages("0");
		}
	}

}
