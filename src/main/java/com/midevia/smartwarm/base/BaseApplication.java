/*
 * Application entry point that switches Logger output off as soon as the process is created.
 */
package com.midevia.smartwarm.base;

import android.app.Application;

import com.midevia.andsix.util.log.Logger;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.setEnabled(false);
    }
}
