package com.valvoto.Pogue.Navigation_Drawer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvoto.Pogue.DashBoard.DashBoard_New;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.R;

/**
 * The app's start and the customers' host: staff are sent on to Drawer_Admin.
 */
public class Drawer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (new IsAdmin(this).isAdmin_or_Customer()) {
            startActivity(new Intent(this, Drawer_Admin.class));
            finish();
            return;
        }
        setContentView(R.layout.drawer);
        if (savedInstanceState == null) {
            getFragment(new DashBoard_New(), 0);
        }
    }

    public void getFragment(Fragment fragment, int i) {
        showFragment(this, fragment, i);
    }

    /**
     * Puts the fragment in the content frame: -1 adds the step to the back stack, -2 (back to the
     * dashboard) clears the back stack first.
     */
    public static void showFragment(AppCompatActivity activity, Fragment fragment, int i) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (i == -2) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.content_frame, fragment);
        if (i == -1) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
