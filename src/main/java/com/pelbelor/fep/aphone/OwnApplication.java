/*
 * Runs the framework's own setup first, then hands this Application to OwnApplicationLike, so its
 * static getters work from then on.
 */
package com.pelbelor.fep.aphone;

import android.app.Application;

/**
 * The app's Application, named by the manifest: it starts OwnApplicationLike.
 */
public class OwnApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new OwnApplicationLike(this).onCreate();
    }
}
