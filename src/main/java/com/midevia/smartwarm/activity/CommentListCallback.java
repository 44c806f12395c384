/*
 * Handles the reply to a comment-page request from TimelineDetailActivity. It keeps the offset the
 * request was made with, so a first page (offset 0) replaces the list and later pages append to
 * it.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.CommetListInfo;

class CommentListCallback implements ObjectCallback<CommetListInfo> {
	final TimelineDetailActivity activity;

	private final String offset;

	CommentListCallback(TimelineDetailActivity activity, String offset) {
		this.activity= activity;		
		this.offset = offset;
	}

	@Override
	public void onFailure() {
		// Only a first-page request hides the progress indicator, but the list's load-more state
		// is finished on every failure.
		if (new Double(offset)==0)
			activity.showProgress(false);
		activity.commentList.finishLoading();
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onSuccess(CommetListInfo result) {
		if (result != null) {
			if (result.code==200) {
				// Clearing only for offset 0 means a reload after posting replaces the old
				// comments instead of adding them again.
				if (new Double(offset)==0)
					activity.comments.clear();

				activity.comments.addAll(result.comments);
				activity.commentAdapter.notifyDataSetChanged();
			} else if (result.code==404) {
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
