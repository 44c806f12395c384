/*
 * Turns any received broadcast into a full timeline reload with cursor "0", reaching the fragment
 * through the registrar that created it. The intent's contents are ignored.
 */
package com.midevia.smartwarm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CircleRefreshReceiver extends BroadcastReceiver {
    final CircleReceiverRegistrar registrar;

    CircleRefreshReceiver(CircleReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registrar.fragment.loadTimeline("0");
    }
}
