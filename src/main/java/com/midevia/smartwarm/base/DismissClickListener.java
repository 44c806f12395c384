/*
 * Dialog button handler that dismisses the dialog whose button was pressed; it serves the confirm
 * button of ShareCaptureActivity's message dialog.
 */
package com.midevia.smartwarm.base;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ShareCaptureActivity activity;

    DismissClickListener(ShareCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
