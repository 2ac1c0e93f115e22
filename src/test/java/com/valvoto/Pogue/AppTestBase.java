package com.valvoto.Pogue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import webservice.WebService;

/**
 * Each test runs the app against its own fresh web-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    protected WebService webService;

    @Before
    public void startWebService() throws Exception {
        webService = Host.startWebService();
        Host.registerSounds();
        // every test starts with the permissions not yet granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
    }

    @After
    public void stopWebService() {
        webService.stop();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    }

    protected static Fragment shown(AppCompatActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The start with the stand-in's admin, once the dashboard's answer has arrived.
     */
    protected Drawer_Admin launchAdmin() throws InterruptedException {
        Host.signIn(webService, "admin");
        Drawer_Admin activity = (Drawer_Admin) Host.launch();
        Host.idleUntil(() -> activity.findViewById(R.id.pbAdminDashB).getVisibility() == View.GONE);
        return activity;
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * The user grants just what the last permission request asked for.
     */
    protected static void grantAsked(Activity activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissionRequest(activity);
    }

    protected static void answerPermissionRequest(Activity activity) {
        answerPermissionRequest(activity, activity);
    }

    /**
     * Hands the last permission request's answer back, as the system does once the user has chosen,
     * to the activity that now stands in the asking one's place.
     */
    protected static void answerPermissionRequest(Activity asked, Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[request.requestedPermissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /**
     * Storage access is taken back: the tap asks for it, the user grants what it asks, and back on
     * the screen the tap goes on.
     */
    protected static void tapWithStorageGrantedAgain(AppCompatActivity activity, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, id);
        grantAsked(activity);
        activity.getSupportFragmentManager().popBackStackImmediate();
        click(activity, id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses back on the shown screen, once it has been laid out and has taken focus.
     */
    protected static void back(AppCompatActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shown(activity).getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown(activity);
    }

    /**
     * Chooses a spinner's item; the spinner tells its listener on its next layout.
     */
    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The text that a spinner's drop-down shows for an item.
     */
    protected static String itemText(Spinner spinner, int position) {
        return ((TextView) spinner.getAdapter().getDropDownView(position, null, spinner)).getText().toString();
    }
}
