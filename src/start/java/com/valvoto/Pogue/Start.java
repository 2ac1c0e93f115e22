/*
 * Boots the app once under Robolectric against the local web service and prints what its first
 * screen shows. start signs in as the user named by the signin property and launches through Host.
 * It then waits until no progress indicator is shown and prints the visible texts, the visible
 * drawer item titles and the latest toast. Last, it stops the service.
 */
package com.valvoto.Pogue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

/**
 * The app's start under Robolectric: the web-service stand-in, a sign-in as its admin
 * (-Dsignin=admin, the default) or its customer (-Dsignin=customer), then the launcher activity.
 * Prints what the first screen shows once its answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        WebService webService = Host.startWebService();
        Host.registerSounds();
        Host.signIn(webService, System.getProperty("signin", "admin"));
        Activity activity = Host.launch();
        View root = activity.getWindow().getDecorView();
        // The wait covers the whole window, so it ends only when every progress indicator is
        // hidden or Host.idleUntil gives up after about 10 s; the printing runs either way.
        Host.idleUntil(() -> !isLoading(root));
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        print(root);
        NavigationView navigationView = activity.findViewById(R.id.navigationView);
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println("  drawer: " + menu.getItem(i).getTitle());
                }
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        webService.stop();
    }

    /**
     * Depth-first search that stops at the first shown ProgressBar or GeometricProgressView.
     * isShown also needs every ancestor to be visible, so a spinner inside a hidden layout does
     * not count.
     */
    private static boolean isLoading(View view) {
        if ((view instanceof ProgressBar || view instanceof GeometricProgressView) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (isLoading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The navigation drawer's subtree is skipped here because its titles are printed from the
        // menu instead.
        if (view instanceof ViewGroup && !(view instanceof NavigationView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
