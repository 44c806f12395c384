/*
 * Closes the dialog it is attached to whenever any of that dialog's buttons is pressed, and does
 * nothing more.
 */
package com.midevia.smartwarm.activity;

import android.content.DialogInterface;

/**
 * The RecordClickListener passed in is kept, but onClick never uses it.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	final RecordClickListener clickListener;
	
	DialogDismissListener(RecordClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
