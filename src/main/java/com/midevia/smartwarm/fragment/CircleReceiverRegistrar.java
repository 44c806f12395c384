/*
 * Owns one broadcast receiver that reloads the circle timeline from the start whenever a broadcast
 * with the registered action name arrives.
 */
package com.midevia.smartwarm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class CircleReceiverRegistrar {
    final CircleFragment fragment;
    private Context context;
    private BroadcastReceiver receiver;

    public CircleReceiverRegistrar(CircleFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void unregister() {
        // Before any register call the field is null, and nothing is unregistered.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Each call creates a new receiver and overwrites the field, so unregister removes only the
     * most recent one. Pair each register with one unregister.
     */
    public void register(String name) {
        receiver = new CircleRefreshReceiver(this);
        IntentFilter filter = new IntentFilter(name);
        this.context.registerReceiver(receiver, filter);
    }
}
