/*
 * At process start, registers the application as the shared manager's context unless one is
 * already set.
 */
package com.seltelor.bus;

import android.app.Application;

public class DrawApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        
        if (AppManger.getInstance().getApplicationContext() == null) {
            AppManger.getInstance().setApplicationContext(this);
        }
    }
}
