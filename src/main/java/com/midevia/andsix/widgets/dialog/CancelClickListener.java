/*
 * Listener for the dialog's cancel button. It dismisses whichever dialog was clicked; onClick does
 * not use the stored owner.
 */
package com.midevia.andsix.widgets.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ListDialog owner;

	CancelClickListener(ListDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
