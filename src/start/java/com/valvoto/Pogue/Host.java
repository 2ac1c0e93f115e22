package com.valvoto.Pogue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Network_Volley.Json_Response;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import webservice.WebService;

/**
 * What the device and the sign-in outside this code do for the app under Robolectric, its host
 * here: the web service, the session, the sounds and the start.
 */
public class Host {

    /**
     * Starts the web-service stand-in on 127.0.0.1 and points every request at it.
     */
    public static WebService startWebService() throws Exception {
        WebService webService = new WebService();
        Json_Response.URL = webService.url();
        return webService;
    }

    /**
     * Stores the session keys of a user the stand-in knows ("admin" or "customer"), as the
     * sign-in does.
     */
    public static void signIn(WebService webService, String name) {
        JSONObject user = webService.user(name);
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"user_id", "pcp_user_id", "user_cizacl_role_id", "auth_token"}) {
            editor.putString(key, user.optString(key));
        }
        editor.commit();
    }

    /**
     * Lets Robolectric's media player play the app's raw sounds, as the device does.
     */
    public static void registerSounds() {
        for (int raw : new int[]{R.raw.all_button_press, R.raw.xp_point}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.valvoto.Pogue/" + raw), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /**
     * Starts the app at its launcher activity, Drawer, and follows it to Drawer_Admin when it
     * hands on there. Returns the activity that stays.
     */
    public static Activity launch() {
        return controller().get();
    }

    /**
     * The start, as launch(), with the controller that pauses, resumes or rotates the activity.
     */
    public static ActivityController<? extends Activity> controller() {
        ActivityController<Drawer> drawer = Robolectric.buildActivity(Drawer.class).setup();
        Intent next = shadowOf(drawer.get()).getNextStartedActivity();
        if (next == null) {
            return drawer;
        }
        return Robolectric.buildActivity(Drawer_Admin.class, next).setup();
    }

    /**
     * Runs the main looper, where Volley hands its answers, until done holds (10 s at most).
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
