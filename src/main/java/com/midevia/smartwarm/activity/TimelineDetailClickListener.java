/*
 * Handles clicks on the detail screen. Back closes it, the like view sends a like, and the send
 * button posts the comment unless the input is empty, in which case a prompt toast is shown.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.Toast;

import com.ldz.reyangjia.R;
import com.midevia.smartwarm.util.StringUtils;

class TimelineDetailClickListener implements View.OnClickListener {
	final TimelineDetailActivity activity;

	TimelineDetailClickListener(TimelineDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view){
		if (view == activity.backView) {
			activity.finish();
		} else if (view == activity.zanView) {
			activity.likeTimeline();
		} else if (view == activity.sendButton) {
			if (StringUtils.isEmpty(activity.inputEdit.getText().toString())) {
				Toast.makeText(activity, activity.getString(R.string.please_input_comment), Toast.LENGTH_SHORT).show();
			} else {
				activity.postComment();
			}
		}
	}
}
