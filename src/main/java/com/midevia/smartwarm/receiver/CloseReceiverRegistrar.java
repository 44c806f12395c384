/*
 * Lets a host Context, used as an Activity, register a receiver that finishes it when one
 * broadcast action arrives, and unregister that receiver later.
 */
package com.midevia.smartwarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class CloseReceiverRegistrar {
    Context context;
    private BroadcastReceiver receiver;

    public CloseReceiverRegistrar(Context context) {
        this.context = context;
    }


    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Each call replaces the stored receiver, so after two calls unregister removes only the
     * second one.
     */
    public void register(String filterString) {
        receiver = new FinishActivityReceiver(this);
        IntentFilter filter = new IntentFilter(filterString);
        context.registerReceiver(receiver, filter);
    }
}
