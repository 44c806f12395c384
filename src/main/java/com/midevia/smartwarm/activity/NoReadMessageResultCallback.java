/*
 * Merges one page of unread messages into NoReadMessageListActivity's list and ends the list
 * view's loading state. The offset that requested the page decides whether the list is replaced or
 * appended to.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.NoReadMessageListInfo;

class NoReadMessageResultCallback implements ObjectCallback<NoReadMessageListInfo> {

	final NoReadMessageListActivity activity;
	/**
	 * Offset that requested this page. It must be numeric text, because Double.valueOf throws
	 * NumberFormatException on anything else.
	 */
	private final String offset;
	
	NoReadMessageResultCallback(NoReadMessageListActivity activity, String offset) {
		this.activity = activity;
		this.offset = offset;
	}
	
	@Override
	public void onFailure() {
		// Only a first-page request (offset 0) showed the full-screen progress, so only that
		// request hides it. Load-more only needs finishLoading.
		if (Double.valueOf(offset) == 0) {
			activity.showProgress(false);
		}
		activity.messageListView.finishLoading();
	}

	@Override
	public void onError(int errno) {
	}

	@Override
	public void onSuccess(NoReadMessageListInfo object) {
		if (object != null) {
			if (object.code == 200) {
				// Offset 0 clears the list so a reload replaces it. Any other offset, for example
				// 1400, appends to the existing rows.
				if (Double.valueOf(offset) == 0) {
					activity.messages.clear();
				}
				activity.messages.addAll(object.messages);
				activity.messageAdapter.notifyDataSetChanged();
			} else if (object.code == 404) {
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, object.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
