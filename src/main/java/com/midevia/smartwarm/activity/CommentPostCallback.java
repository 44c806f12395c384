/*
 * Handles the reply to posting a comment. Code 200 reloads the first comment page and the detail
 * and empties the input; 404 forces a new login; any other code shows the server message.
 */
package com.midevia.smartwarm.activity;

import android.widget.Toast;

import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.BaseInfo;

class CommentPostCallback implements ObjectCallback<BaseInfo> {
	final TimelineDetailActivity activity;

	CommentPostCallback(TimelineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.showProgress(false);
		// Clearing parentId on failure makes the next post a top-level comment rather than a
		// reply.
		activity.parentId = "";
	}

	@Override
	public void onError(int errorCode) {
	}

	@Override
	public void onSuccess(BaseInfo result) {
		if (result != null) {
			if (result.code==200) {
				activity.loadComments("0");
				activity.loadDetail();
				activity.inputEdit.setText("");
			} else if (result.code==404) {
				activity.forceRelogin();
			} else {
				Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
