/*
 * Checks what launching after sign-in shows. An admin session ends in Drawer_Admin with
 * AdminDashBoard in the content frame, and a customer session ends in exactly Drawer with
 * DashBoard_New. A stopped web service ends in the connection-failure toast with the progress view
 * hidden.
 */
package com.valvoto.Pogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valvoto.Pogue.AdminValvoTo.AdminDashBoard;
import com.valvoto.Pogue.DashBoard.DashBoard_New;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void adminSessionOpensDrawerAdminWithTheDashboard() {
        Host.signIn(webService, "admin");
        AppCompatActivity activity = (AppCompatActivity) Host.launch();
        assertTrue(activity instanceof Drawer_Admin);
        assertTrue(shown(activity) instanceof AdminDashBoard);
    }

    @Test
    public void customerSessionStaysInDrawerWithDashBoardNew() {
        Host.signIn(webService, "customer");
        AppCompatActivity activity = (AppCompatActivity) Host.launch();
        // An exact class comparison, not instanceof, so any subclass of Drawer would fail this
        // check.
        assertTrue(activity.getClass() == Drawer.class);
        assertTrue(shown(activity) instanceof DashBoard_New);
    }

    @Test
    public void unreachableServiceShowsTheConnectionToast() throws Exception {
        Host.signIn(webService, "customer");
        // Stopping the service before launch makes the launch's requests fail; waiting for any
        // toast avoids asserting before the failure is handled.
        webService.stop();
        AppCompatActivity activity = (AppCompatActivity) Host.launch();
        Host.idleUntil(() -> toast() != null);
        assertEquals("Failed to connect server", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressView).getVisibility());
    }
}
