/*
 * Staff host activity. On first creation it shows AdminDashBoard in the content frame, it routes
 * the drawer's fixed menu items to admin screens, and it treats any other item ID as one the
 * dashboard added from the menu_Array JSON in my_prefs. Logout, from the button or from that menu,
 * clears all of my_prefs, stops the push service and closes the activity. The public view fields
 * are looked up once in onCreate.
 */
package com.valvoto.Pogue.DrawerStuff;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.valvoto.Pogue.AdminValvoTo.AdminDashBoard;
import com.valvoto.Pogue.AdminValvoTo.AdminHome;
import com.valvoto.Pogue.AdminValvoTo.Admin_Chat.Admin_MainChat;
import com.valvoto.Pogue.FireBase_Config.PushNotification_Service;
import com.valvoto.Pogue.Guest_Role.Guest_More_Products;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create.Job_Pending.Admin_Job_Pending;
import com.valvoto.Pogue.Video_Create.TwoWays_Videos.TwoWays_Search;
import com.valvoto.Pogue.Video_Create.Video_List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The staff's host: AdminDashBoard first, with the drawer whose dealer links, About and Logout
 * the dashboard adds.
 */
public class Drawer_Admin extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public String strBack;
    public Button btnTempSave, btnAddContract, btnlogoutAdmin, btnTempListing;
    public TextView tvAdminRef_Count;
    public View layout_AdminSalesChat;
    /**
     * Explicit intent naming PushNotification_Service, kept so that logout can stop the service.
     */
    public Intent intentPush;
    private DrawerLayout drawerLayout;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_admin);
        sharedPreferences = getSharedPreferences("my_prefs", MODE_PRIVATE);
        intentPush = new Intent(this, PushNotification_Service.class);
        drawerLayout = findViewById(R.id.drawerLayout);
        btnTempSave = findViewById(R.id.btnTempSave);
        btnAddContract = findViewById(R.id.btnAddContract);
        btnlogoutAdmin = findViewById(R.id.btnlogoutAdmin);
        btnTempListing = findViewById(R.id.btnTempListing);
        tvAdminRef_Count = findViewById(R.id.tvAdminRef_Count);
        layout_AdminSalesChat = findViewById(R.id.layout_AdminSalesChat);
        btnlogoutAdmin.setOnClickListener(this);
        ((NavigationView) findViewById(R.id.navigationView)).setNavigationItemSelectedListener(this);
        // After a recreation the fragment manager restores the earlier fragments, so the dashboard
        // is added only on the first creation.
        if (savedInstanceState == null) {
            getFragment(new AdminDashBoard(), 0);
        }
    }

    /**
     * Delegates to Drawer.showFragment: 0 replaces the content without a back step, -1 adds a back
     * step, and -2 clears the back stack first.
     */
    public void getFragment(Fragment fragment, int i) {
        Drawer.showFragment(this, fragment, i);
    }

    @Override
    public void onClick(View view) {
        // The logout button is the only view given this listener, so any click here logs out.
        logout();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including those the dashboard added.
        drawerLayout.closeDrawers();
        switch (item.getItemId()) {
            case R.id.navAdmin_Redeem:
                getFragment(new AdminHome(), -1);
                return true;
            case R.id.navAdmin_Search:
                getFragment(new TwoWays_Search(), -1);
                return true;
            case R.id.navAdmin_Videos:
                getFragment(new Video_List(), -1);
                return true;
            case R.id.navAdmin_Chats:
                getFragment(new Admin_MainChat(), -1);
                return true;
            case R.id.navAdmin_Products:
                getFragment(new Guest_More_Products(), -1);
                return true;
            case R.id.navAdmin_Jobs:
                getFragment(new Admin_Job_Pending(), -1);
                return true;
        }
        // The dashboard's items: dealer links 1..n, About n+2 and Logout n+3.
        try {
            // Falls back to an empty array when no menu_Array is stored; with n = 0, only IDs 2
            // and 3 do anything.
            JSONArray jsonArray = new JSONArray(sharedPreferences.getString("menu_Array", "[]"));
            int id = item.getItemId();
            // Example with three dealer links: IDs 1 to 3 open the link at index id - 1, 5 shows
            // About, 6 logs out, and 4 does nothing.
            if (id <= jsonArray.length()) {
                // Opens DealerExtURL in an app that handles ACTION_VIEW for it. An entry without
                // that key throws JSONException, which is logged below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jsonArray.getJSONObject(id - 1).getString("DealerExtURL"))));
            } else if (id == jsonArray.length() + 2) {
                ImageView imgLogo = new ImageView(this);
                // Picasso loads the logo asynchronously into the dialog's image and shows the
                // placeholder until the image arrives.
                Picasso.with(this).load(sharedPreferences.getString("app_logo_dialogue", null)).placeholder(R.drawable.dealer_logo).into(imgLogo);
                new AlertDialog.Builder(this).setTitle("About").setView(imgLogo).setPositiveButton("OK", null).show();
            } else if (id == jsonArray.length() + 3) {
                logout();
            }
        } catch (JSONException e) {
            // A malformed menu_Array or an entry without DealerExtURL ends here, and the item is
            // still reported as handled.
            Log.d("json", e.getMessage());
        }
        // Returning true marks every item as selected, including ones no branch handled.
        return true;
    }

    private void logout() {
        // clear removes every my_prefs key, not only the session keys, so values stored by other
        // screens go too. commit finishes before the activity closes.
        sharedPreferences.edit().clear().commit();
        stopService(intentPush);
        // Drawer finishes itself after starting this activity, so it is not underneath to return
        // to.
        finish();
    }
}
