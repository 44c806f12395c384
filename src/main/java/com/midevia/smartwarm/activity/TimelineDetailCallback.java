/*
 * Fills the detail header from the fetched timeline entry and, when an entry is present, starts
 * loading the first comment page. Code 404 forces a new login. Other codes, and a reply without an
 * entry, show the server message. Every path that is not a success hides the progress indicator.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ldz.reyangjia.R;
import com.midevia.andsix.net.ObjectCallback;
import com.midevia.smartwarm.jsondatas.TimelineDetailInfo;
import com.midevia.smartwarm.util.StringUtils;

class TimelineDetailCallback implements ObjectCallback<TimelineDetailInfo> {
	final TimelineDetailActivity activity;

	TimelineDetailCallback(TimelineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
	}

	@Override
	public void onError(int errorCode) {
		// Error codes hide progress and show a generic failure toast.
		activity.showProgress(false);
		Toast.makeText(activity, activity.getString(R.string.get_detail_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(TimelineDetailInfo result) {
		if (result != null) {
			if (result.code==200) {
				if(result.timeline!=null){
					// The first comment page is requested before the header is filled, and offset
					// "0" makes CommentListCallback replace any old comments.
					activity.loadComments("0");

					// timeline.user must be non-null here; an empty avatar or nick leaves the
					// current view contents unchanged.
					if (!StringUtils.isEmpty(result.timeline.user.avatar)) {
						Picasso.with(activity).load(result.timeline.user.avatar).fit().into(activity.avatarView);
					}
					if(!StringUtils.isEmpty(result.timeline.user.nick))
						activity.nickView.setText(result.timeline.user.nick);

					if (!StringUtils.isEmpty(result.timeline.content)) {
						activity.contentView.setVisibility(View.VISIBLE);
						activity.contentView.setText(result.timeline.content);
					} else {
						// Empty content keeps its space in the layout (INVISIBLE), while a missing
						// picture collapses its space (GONE).
						activity.contentView.setVisibility(View.INVISIBLE);
					}

					if (!StringUtils.isEmpty(result.timeline.image)) {
						activity.picView.setVisibility(View.VISIBLE);
						Picasso.with(activity).load(result.timeline.image).fit().into( activity.picView);
					} else {
						activity.picView.setVisibility(View.GONE);
					}

					if (!StringUtils.isEmpty(result.timeline.showTime))
						activity.timeView.setText(result.timeline.showTime);
					// favours is a string put into the zan format string; the comment count is
					// shown as raw text.
					if (!StringUtils.isEmpty(result.timeline.favours))
						activity.zanView.setText(activity.getString(R.string.zan, result.timeline.favours));
					if (!StringUtils.isEmpty(result.timeline.comments))
						activity.commentCountView.setText(result.timeline.comments);
				}else{
					activity.showProgress(false);
					Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
				}
			} else if (result.code==404) {
				activity.showProgress(false);
				activity.forceRelogin();
			} else {
				activity.showProgress(false);
				Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
			}

		}
	}
}
