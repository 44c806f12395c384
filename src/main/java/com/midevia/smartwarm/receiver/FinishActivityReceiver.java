/*
 * Finishes the registrar's context, cast to Activity, on any matching broadcast; a context that is
 * not an Activity makes the cast throw ClassCastException.
 */
package com.midevia.smartwarm.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishActivityReceiver extends BroadcastReceiver {
    final CloseReceiverRegistrar owner;

    FinishActivityReceiver(CloseReceiverRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ((Activity) owner.context).finish();
    }
}
