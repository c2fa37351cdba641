/*
 * Application class that only runs the MultiDexApplication startup.
 */
package com.elrato.app.utils;

import androidx.multidex.MultiDexApplication;

public final class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
