/*
 * Shows or hides a block of toolbar views in the given activity's layout, found by ID.
 */
package com.valvoto.Pogue.DrawerStuff;

import android.app.Activity;

import com.valvoto.Pogue.R;

public class ShowHide_Drawer_Views {
    private final Activity activity;

    public ShowHide_Drawer_Views(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the visibility of the customer Drawer's toolbar views.
     */
    public void showHideViews_Customer(int visibility) {
        // findViewById returns null in a layout without this ID, so the activity must be showing
        // the customer Drawer's layout.
        activity.findViewById(R.id.layoutDrawer_ToolbarViews).setVisibility(visibility);
    }
}
