/*
 * Tells whether a given Service class is running by scanning the services that the ActivityManager
 * reports and comparing class names.
 */
package com.valvoto.Pogue.CommanStuff;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class IsService_Running {
    private final Activity activity;

    public IsService_Running(Activity activity) {
        this.activity = activity;
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares full class names, so only that exact class matches and a subclass of
            // serviceClass does not.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
