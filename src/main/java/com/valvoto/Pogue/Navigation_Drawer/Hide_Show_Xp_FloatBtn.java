package com.valvoto.Pogue.Navigation_Drawer;

import android.app.Activity;
import android.view.View;

import com.valvoto.Pogue.R;

/**
 * Shows or hides the customer Drawer's XP button; Drawer_Admin has none, and then nothing changes.
 */
public class Hide_Show_Xp_FloatBtn {
    private final View btnXp;

    public Hide_Show_Xp_FloatBtn(Activity activity) {
        btnXp = activity.findViewById(R.id.btnDrawer_XpFloat);
    }

    public void hideXp_FloatingBtn() {
        if (btnXp != null) {
            btnXp.setVisibility(View.GONE);
        }
    }

    public void showXp_FloatingBtn() {
        if (btnXp != null) {
            btnXp.setVisibility(View.VISIBLE);
        }
    }
}
