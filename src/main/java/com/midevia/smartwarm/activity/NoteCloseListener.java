/*
 * Finishes NoteActivity when the view carrying this listener is tapped.
 */
package com.midevia.smartwarm.activity;

import android.view.View;

class NoteCloseListener implements View.OnClickListener {
	
	final NoteActivity activity;

	NoteCloseListener(NoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
