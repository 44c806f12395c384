// Stand-in for the Getui push SDK's PushManager: a singleton whose initialize only records that it
// ran.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private volatile boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        // Only sets a flag; Getui starts its push service here.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
