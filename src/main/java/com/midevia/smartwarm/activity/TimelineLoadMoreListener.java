/*
 * Asks for the next comment page using the last loaded comment's ctime as the offset, or "0" when
 * none are loaded, which starts again from the first page.
 */
package com.midevia.smartwarm.activity;

import com.midevia.smartwarm.view.LoadMoreCallback;

class TimelineLoadMoreListener implements LoadMoreCallback {
	final TimelineDetailActivity activity;
	
	TimelineLoadMoreListener(TimelineDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		if (activity.comments.size() > 0)
			activity.loadComments(activity.comments.get(activity.comments.size() - 1).ctime);
		else
			activity.loadComments("0");		
	}
}
