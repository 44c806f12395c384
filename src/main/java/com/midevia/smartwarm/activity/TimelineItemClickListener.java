/*
 * Tapping a comment makes the next post a reply to it, by storing its parentId and putting its
 * author's nick in the input hint.
 */
package com.midevia.smartwarm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ldz.reyangjia.R;

class TimelineItemClickListener implements AdapterView.OnItemClickListener {
	final TimelineDetailActivity activity;
		
	TimelineItemClickListener(TimelineDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// position includes the list header, so position 3 maps to comments index 2.
		activity.parentId = activity.comments.get(position - 1).parentId;
		activity.inputEdit.setHint(activity.getString(R.string.reply, activity.comments.get(position - 1).commentNick));
	}
}
