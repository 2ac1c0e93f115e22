package com.valvoto.Pogue.FireBase_Config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valvoto.Pogue.AdminValvoTo.AdminDashBoard;

/**
 * Receives pushes: a push arrives as a start intent with the extras "message" and
 * "pendingvideo_count". A plain start only keeps the service running.
 */
public class PushNotification_Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("message")) {
            // Stored for Show_Push_Notification and the dashboard's banner, then the dashboard is
            // told to refresh.
            getSharedPreferences("my_prefs", MODE_PRIVATE).edit()
                    .putString("push_notify", intent.getStringExtra("message"))
                    .putString(AdminDashBoard.VIDEO_TOTAL, intent.getStringExtra("pendingvideo_count"))
                    .commit();
            sendBroadcast(new Intent("com.hello.action"));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
