/*
 * Shows, in a dialog with one OK button, the push message that PushNotification_Service last
 * stored under push_notify in my_prefs.
 */
package com.valvoto.Pogue.FireBase_Config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class Show_Push_Notification {
    private final Activity activity;

    public Show_Push_Notification(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the last stored push message.
     */
    public void notificationDialogue() {
        new AlertDialog.Builder(activity)
                .setTitle("Notification")
                .setMessage(activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString("push_notify", ""))
                .setPositiveButton("OK", null)
                .show();
    }
}
