/*
 * Runs an admin dashboard screen inside the Drawer_Admin host. On its first view creation it sends
 * an "adminhome" request, and the JSON reply decides which feature buttons show, loads the dealer
 * logo and referral count, stores the drawer link list and pending video count in shared
 * preferences, and rebuilds the drawer menu. Button taps either swap in another fragment through
 * the host's getFragment or, for the video and claim features, first go through a camera, storage
 * and microphone permission check whose callback opens the same target. A redeem code typed into a
 * dialog comes back through sendlink and is sent as "adminentercode", and while resumed a
 * broadcast receiver refreshes the pending-job banner.
 */
package com.valvoto.Pogue.AdminValvoTo;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valvoto.Pogue.AdminValvoTo.Admin_Chat.Admin_MainChat;
import com.valvoto.Pogue.Alert_Dialogue.One_EditTextDialogue;
import com.valvoto.Pogue.Ancillary_Coverages.Send_CustomerLink;
import com.valvoto.Pogue.CommanStuff.IsService_Running;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.FireBase_Config.PushNotification_Service;
import com.valvoto.Pogue.FireBase_Config.Show_Push_Notification;
import com.valvoto.Pogue.Guest_Role.Guest_More_Products;
import com.valvoto.Pogue.Login_Stuffs.CircleDrawable;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Network_Volley.AppSingleton;
import com.valvoto.Pogue.Network_Volley.HttpStringRequest;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create.Job_Pending.Admin_Job_Pending;
import com.valvoto.Pogue.Video_Create.TwoWays_Videos.TwoWays_Search;
import com.valvoto.Pogue.Video_Create.Video_List;
import com.skyfishjy.library.RippleBackground;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Send_CustomerLink so that One_EditTextDialogue can hand the typed redeem code back
 * through sendlink.
 */
public class AdminDashBoard extends Fragment implements View.OnClickListener, Send_CustomerLink {

    /**
     * Kept across view recreations: onCreateView returns it unchanged when already set, so widget
     * setup and the first data request happen once per fragment instance.
     */
    View view;
    private JSONObject jsonObject;
    private HttpStringRequest stringRequest;
    private SharedPreferences sharedPreferences;
    /**
     * Values copied as strings from the "adminhome" reply; setView_Data compares each flag with
     * "1". They stay null until a successful reply has been parsed.
     */
    private String strDealerLogo, strUserChatEnable, strUserServiceVideoEnable, strReferralSalePerson, strPendingvideo_count,
            strRedemption, strReferralCount, strRedeemCode, strClaimProduct, strVSC_Enable, strTwoWaysVideos;

    private JSONArray jsonArray;
    private BroadcastReceiver updateUIReciver;
    private NavigationView navigationView;
    private ImageView imgHeader, imgToolbar;
    private View viewHeader;

    ProgressBar progressBar;
    Button btnRedeem, btnAddmoreProducts, btnServiceVideo, btnYourChat, btnRedeemCode, btnClaim, btnTwoWay;
    private TextView tvJobPending, tvPendingJobNew;
    private LinearLayout layoutVideo;
    private RippleBackground rippleBackground;
    ImageView imgDealerLogo;
    /**
     * Preference keys written just before the video and claim screens open; VIDEO_TOTAL holds the
     * pending video count as a string.
     */
    public static final String Is2WAYS_VIDEOS = "is2wayvideos", CLAIM_PRODUCT = "claim_product", VIDEO_TOTAL = "videototal";
    private String stralertDialogue;
    /**
     * The last tapped view, so that onRequestPermissionsResult can open the screen that asked for
     * permissions; it survives recreation as a view id.
     */
    private View viewClicked;
    /**
     * Set when onCreateView reuses the existing view, so onViewCreated does not show the spinner
     * or reload data a second time.
     */
    boolean isView = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout; later calls return the same view
        // tree.
        if (view == null) {
            view = inflater.inflate(R.layout.admin_dashboard, container, false);
            sharedPreferences = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
            ((Drawer_Admin) getActivity()).strBack = "dash";
            System.out.println(sharedPreferences.getString("user_id", null) + " " + sharedPreferences.getString("pcp_user_id", null) + " " + sharedPreferences.getString("user_cizacl_role_id", null));

            init_Widgets(view);
            // after a rotation, the button whose permission request is still open
            if (savedInstanceState != null)
                viewClicked = view.findViewById(savedInstanceState.getInt("viewClicked"));

            ((Drawer_Admin) getActivity()).btnTempSave.setVisibility(View.GONE);
            ((Drawer_Admin) getActivity()).btnAddContract.setVisibility(View.VISIBLE);
            ((Drawer_Admin) getActivity()).btnlogoutAdmin.setVisibility(View.VISIBLE);
            ((Drawer_Admin) getActivity()).btnTempListing.setVisibility(View.VISIBLE);
            // Resets the draft state keys ("temp" false, empty "id", "tempback" "1"); commit
            // writes them synchronously before the rest of setup runs.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("temp", false);
            editor.putString("id", "");
            editor.putString("tempback", "1");
            editor.commit();

            ((Drawer_Admin) getActivity()).tvAdminRef_Count.setText(sharedPreferences.getString("ReferralUnreadCount", null));
            try {
                // "-00" is used as the marker for no pending notification; after the dialog is
                // shown the key is reset to "-00", so each stored notification is shown only once.
                String StrNotify = sharedPreferences.getString("push_notify", "-00");
                if (!StrNotify.equals("-00")) {
                    Show_Push_Notification push_Notification = new Show_Push_Notification(getActivity());
                    push_Notification.notificationDialogue();
                    sharedPreferences.edit().putString("push_notify", "-00").commit();
                }
            } catch (NullPointerException e) {
                Log.d("json", "Drawer StrNotify is null");
            }
        } else {
            isView = true;
        }
        return view;
    }

    private void init_Widgets(View view) {
        // The drawer, its header and the toolbar icon are looked up in the host activity's layout
        // rather than the fragment's, so this needs the fragment to be attached.
        navigationView = getActivity().findViewById(R.id.navigationView);
        rippleBackground = view.findViewById(R.id.content);
        // Header view 0 is the drawer header whose image later gets the dealer logo.
        viewHeader = navigationView.getHeaderView(0);
        imgHeader = viewHeader.findViewById(R.id.img_Header);
        imgToolbar = getActivity().findViewById(R.id.appMainIcon);

        progressBar = view.findViewById(R.id.pbAdminDashB);
        btnRedeem = view.findViewById(R.id.btnAdminDashhBoard_Redeem);
        btnAddmoreProducts = view.findViewById(R.id.btnAdminDashhBoard_AddMoreP);
        btnServiceVideo = view.findViewById(R.id.btnAdminDashhBoard_Video);
        btnRedeemCode = view.findViewById(R.id.btnAdminDashhBoard_RedeemCode);
        btnClaim = view.findViewById(R.id.btnAdminDashhBoard_ClaimProduct);
        btnYourChat = view.findViewById(R.id.btnAdminDashhBoard_Chats);
        btnTwoWay = view.findViewById(R.id.btnAdminDashhBoard_Twoway);

        tvJobPending = view.findViewById(R.id.tvAdminDashhBoard_PendingJob);
        tvPendingJobNew = view.findViewById(R.id.tvAdminDashhBoard_PendingJobNew);
        layoutVideo = view.findViewById(R.id.layoutAdminDashBoard_Video);
        imgDealerLogo = view.findViewById(R.id.imgAdminDashBoard);

        btnRedeem.setOnClickListener(this);
        btnAddmoreProducts.setOnClickListener(this);
        btnServiceVideo.setOnClickListener(this);
        btnYourChat.setOnClickListener(this);
        btnTwoWay.setOnClickListener(this);
        btnRedeemCode.setOnClickListener(this);
        btnClaim.setOnClickListener(this);
        tvPendingJobNew.setOnClickListener(this);
        // Gives the pending count text a white circular background.
        tvJobPending.setBackground(new CircleDrawable(ContextCompat.getColor(getActivity(), R.color.white)));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped when the view was reused; the "data" mode maps to the "adminhome" request in
        // services_Webservices.
        if (!isView) {
            progressBar.setVisibility(View.VISIBLE);
            services_Webservices("data");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("json", "onResume: ");
        IsService_Running isService_running = new IsService_Running(getActivity());
        // Starts the push service with the host's intent whenever it is not found running, so each
        // resume can restart it.
        if (!isService_running.isMyServiceRunning(PushNotification_Service.class))
            getActivity().startService(((Drawer_Admin) getActivity()).intentPush);

        //broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hello.action");

        // A new receiver is built on every resume; it re-runs pendingJob_Show_hide, which reads
        // VIDEO_TOTAL from preferences again, so the banner shows whatever count is stored when
        // the broadcast arrives.
        updateUIReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("json", "onReceive: ");
                pendingJob_Show_hide();
            }
        };

        // The receiver is registered in onResume and unregistered in onPause.
        getActivity().registerReceiver(updateUIReciver, intentFilter);
    }

    @Override
    public void onPause() {
        Log.d("json", "onPause: ");
        super.onPause();
        // Must stay paired with the registration in onResume, since each resume creates a fresh
        // receiver object.
        getActivity().unregisterReceiver(updateUIReciver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is stored; onCreateView turns it back into a view with findViewById.
        if (viewClicked != null)
            outState.putInt("viewClicked", viewClicked.getId());
    }

    @Override
    public void onClick(View view) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        // One editor serves every case below, and each commit also writes any earlier puts made on
        // it in the same tap.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Recorded before branching so the permission callback can route to the right screen.
        viewClicked = view;
        switch (view.getId()) {
            case R.id.btnAdminDashhBoard_Redeem:
                ((Drawer_Admin) getActivity()).getFragment(new AdminHome(), -1);
                break;

            case R.id.btnAdminDashhBoard_AddMoreP:
                ((Drawer_Admin) getActivity()).getFragment(new Guest_More_Products(), -1);
                break;

            case R.id.btnAdminDashhBoard_Video:
                // The pending count is stored with the video mode flag; the chained commit writes
                // both values together.
                editor.putString(VIDEO_TOTAL, strPendingvideo_count);
                editor.putBoolean(Is2WAYS_VIDEOS, false).commit();
                // Returns false when a permission prompt was opened; in that case navigation
                // happens later in onRequestPermissionsResult.
                if (checkAndRequestPermissions(getActivity()))
                    ((Drawer_Admin) getActivity()).getFragment(new Video_List(), -1);

                break;

            case R.id.btnAdminDashhBoard_Chats:
                ((Drawer_Admin) getActivity()).getFragment(new Admin_MainChat(), -1);
                break;

            case R.id.btnAdminDashhBoard_RedeemCode:
                // The dialog calls sendlink with the entered text, which sends the redeem request.
                new One_EditTextDialogue(getActivity(), this).alert_Dialogue("Redeem Code", "Redeem", "Enter Redeem Code");
                break;

            case R.id.btnAdminDashhBoard_ClaimProduct:
                // Claim mode: the two-way flag is off and the claim flag is on, both written by
                // one commit.
                editor.putBoolean(Is2WAYS_VIDEOS, false);
                editor.putBoolean(CLAIM_PRODUCT, true).commit();
                if (checkAndRequestPermissions(getActivity())) {
                    ((Drawer_Admin) getActivity()).getFragment(new TwoWays_Search(), -1);
                }
                break;
            case R.id.btnAdminDashhBoard_Twoway:
                // Two-way mode is the reverse of claim mode: the two-way flag is on and the claim
                // flag is off.
                editor.putBoolean(Is2WAYS_VIDEOS, true);
                editor.putBoolean(CLAIM_PRODUCT, false).commit();
                if (checkAndRequestPermissions(getActivity()))
                    ((Drawer_Admin) getActivity()).getFragment(new Video_List(), -1);

                break;
            case R.id.tvAdminDashhBoard_PendingJobNew:
                ((Drawer_Admin) getActivity()).getFragment(new Admin_Job_Pending(), -1);
                break;
        }
    }

    @Override
    public void sendlink(String mEdtDilogue) {
        // Kept in a field because services_Webservices reads it when it builds the "alert"
        // parameters.
        stralertDialogue = mEdtDilogue;
        progressBar.setVisibility(View.VISIBLE);
        services_Webservices("alert");
    }

    /**
     * "alert" sends adminentercode with the redeem code, and any other value sends adminhome. Both
     * add user ids, role, auth token and the Firebase token from preferences. Dashboard fields are
     * parsed only for "data", while a successful "alert" just shows the server's message.
     */
    private void services_Webservices(final String strData) {
        Map<String, String> params = new HashMap<>();
        if (strData.equalsIgnoreCase("alert")) {
            params.put("function", "adminentercode");
            params.put("RedeemCode", stralertDialogue);
        } else {
            params.put("function", "adminhome");
        }
        params.put("user_id", sharedPreferences.getString("user_id", null));
        params.put("pcp_user_id", sharedPreferences.getString("pcp_user_id", null));
        params.put("role_id", sharedPreferences.getString("user_cizacl_role_id", null));
        params.put("auth_token", sharedPreferences.getString("auth_token", null));
        params.put("regid", "" + FirebaseInstanceId.getInstance().getToken());

        Log.d("json params", params.toString());
        stringRequest = new HttpStringRequest(Json_Response.URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                try {
                    jsonObject = new JSONObject(response);
                    Log.d("JSonREsponse", String.valueOf(jsonObject));
                    // Any value other than 1 is shown to the user as the server's "message" text.
                    int success = jsonObject.getInt("success");
                    if (success == 1) {
                        if (strData.equalsIgnoreCase("data")) {
                            strDealerLogo = jsonObject.getString("DealerLogo");
                            strUserChatEnable = jsonObject.getString("UserChatEnable");
                            strUserServiceVideoEnable = jsonObject.getString("UserServiceVideoEnable");
                            strVSC_Enable = jsonObject.getString("UserVscEnable");
                            strReferralSalePerson = jsonObject.getString("EnableReferralSalePerson");
                            strPendingvideo_count = jsonObject.getString("pendingvideo_count");
                            strRedemption = jsonObject.getString("EnableServiceRedemption");
                            strTwoWaysVideos = jsonObject.getString("Sales_Person_Video");
                            strReferralCount = jsonObject.getString("ReferralUnreadCount");
                            strRedeemCode = jsonObject.getString("RedeemCodeEnable");
                            strClaimProduct = jsonObject.getString("EnableClaimProduct");

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The dealerexturl array is stored as JSON text and the logo URL is
                            // saved for dialogs, alongside the pending count.
                            editor.putString("menu_Array", jsonObject.getJSONArray("dealerexturl").toString());
                            editor.putString("app_logo_dialogue", strDealerLogo);
                            editor.putString(VIDEO_TOTAL, strPendingvideo_count);
                            editor.commit();

                            // Order matters: the search item is hidden, the menu is rebuilt from
                            // the same reply, and only then does setView_Data read the fields
                            // assigned above.
                            hideshow_Search_menu();
                            Menu_Add(jsonObject);
                            setView_Data();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.d("json", "" + e.getMessage());
                    Toast.makeText(getActivity(), R.string.errorMessage, Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // A NullPointerException, such as getActivity() returning null after the fragment
                // is detached, is caught and no toast is shown.
                try {
                    NetworkResponse networkError = error.networkResponse;
                    String errorMessage = getActivity().getString(R.string.errorMessage);
                    // Specific text is used only when no HTTP response came back; exact class
                    // matching means subclasses of these errors, and server HTTP errors, keep the
                    // generic message.
                    if (networkError == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            errorMessage = "Request timeout";
                        } else if (error.getClass().equals(NoConnectionError.class)) {
                            errorMessage = "Failed to connect server";
                        }
                    }
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();

                } catch (NullPointerException e) {
                }
            }
        });
        // Caching is off, so every dashboard load and redeem attempt goes to the server.
        stringRequest.setShouldCache(false);
        // The zero timeout is passed to the HTTP connection, where zero means no timeout; the
        // policy allows one retry with a backoff multiplier of 1.
        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        AppSingleton.getInstance().addToRequestQueue(stringRequest);
    }

    private void hideshow_Search_menu() {
        // Hides the drawer item at position 1 on every successful load; the choice is by position,
        // so it depends on the menu's order.
        navigationView.getMenu().getItem(1).setVisible(false);
    }

    private void setView_Data() {
        Log.d("json", strDealerLogo);
        // The same logo goes into the dashboard image and the drawer header, each with its own
        // placeholder shown while loading or if loading fails.
        Picasso.with(getActivity()).load(strDealerLogo).placeholder(R.drawable.dealer_logo).into(imgDealerLogo);
        Picasso.with(getActivity()).load(strDealerLogo).placeholder(R.drawable.ico_user).into(imgHeader);
        ((Drawer_Admin) getActivity()).tvAdminRef_Count.setText(strReferralCount);

        // These checks only ever make buttons visible; a flag other than "1" leaves the button as
        // the layout or an earlier load set it.
        if (strRedemption.equals("1"))
            btnRedeem.setVisibility(View.VISIBLE);
        if (strUserChatEnable.equals("1"))
            btnYourChat.setVisibility(View.VISIBLE);
        // Refreshes the video section from the same load as the buttons around it.
        pendingJob_Show_hide();
        if (strVSC_Enable.equals("1"))
            btnAddmoreProducts.setVisibility(View.VISIBLE);
        if (strTwoWaysVideos.equals("1"))
            btnTwoWay.setVisibility(View.VISIBLE);
        if (strReferralSalePerson.equals("1"))
            ((Drawer_Admin) getActivity()).layout_AdminSalesChat.setVisibility(View.VISIBLE);
        if (strRedeemCode.equals("1"))
            btnRedeemCode.setVisibility(View.VISIBLE);
        if (strClaimProduct.equals("1"))
            btnClaim.setVisibility(View.VISIBLE);
    }

    private void pendingJob_Show_hide() {
        // the broadcast may arrive before the dashboard data has been loaded
        if ("1".equals(strUserServiceVideoEnable)) {
            // A missing count defaults to "0", meaning nothing pending. A stored "3" starts the
            // ripple and sound and shows "You have 3 pending jobs. Click here to review them".
            if (!sharedPreferences.getString(VIDEO_TOTAL, "0").equals("0")) {
                rippleBackground.startRippleAnimation();
                new Music_Clicked(getActivity()).playSound(R.raw.xp_point);
                tvPendingJobNew.setVisibility(View.VISIBLE);
                tvPendingJobNew.setText("You have " + sharedPreferences.getString(VIDEO_TOTAL, "0") + " pending jobs. Click here to review them");
            }
            // This badge shows the count field from the last load, while the banner above reads
            // the preference value.
            tvJobPending.setText(strPendingvideo_count);
            layoutVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the drawer entries from the reply's dealerexturl array: each link gets a link icon
     * or, if its URL contains "qrcode", a QR icon, and then About and Logout entries are added
     * after the links.
     */
    public void Menu_Add(JSONObject jsonObject) {
        try {
            Menu menu = navigationView.getMenu();
            jsonArray = jsonObject.getJSONArray("dealerexturl");
            // Clears the previously built drawer entries before re-adding them. Ids 0 up to the
            // menu's size are removed: the earlier build's link ids 1..length and its About and
            // Logout ids length+2 and length+3 all lie below it, since the menu also holds its six
            // fixed items. For example, with 3 links, links get ids 1..3, About 5 and Logout 6.
            int previousSize = menu.size();
            for (int j = 0; j < previousSize; j++) {
                navigationView.getMenu().removeItem(j);
            }
            // Link i (counting from 1) uses i as both group and item id, so findItem(i) gets the
            // entry just added; with two links the ids are 1 and 2.
            for (int i = 1; i < jsonArray.length() + 1; i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i - 1);
                menu.add(i, i, 0, jsonObject1.getString("UrlTitle"));
                menu.findItem(i).setIcon(R.drawable.ico_link_drawer);

                if (jsonObject1.getString("DealerExtURL").contains("qrcode")) {
                    menu.findItem(i).setIcon(R.drawable.qr_code_menu);
                }
            }
            // Hides whatever items sit at positions 4 and 5 of the menu as it stands after the
            // links are added.
            navigationView.getMenu().getItem(4).setVisible(false);
            navigationView.getMenu().getItem(5).setVisible(false);
            // Id length+1 is skipped, so About gets length+2 and Logout length+3; for example,
            // with 2 links About is 4 and Logout is 5.
            menu.add(jsonArray.length() + 2, jsonArray.length() + 2, 0, "About");
            menu.findItem(jsonArray.length() + 2).setIcon(R.drawable.dialogue_menu);
            menu.add(jsonArray.length() + 3, jsonArray.length() + 3, 0, "Logout");
            menu.findItem(jsonArray.length() + 3).setIcon(R.drawable.logout_menu);


        } catch (JSONException e) {
            // A JSON error stops the rebuild at that point, leaving the items already removed or
            // added as they are.
            Log.d("json", e.getMessage());
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this fragment's own request.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    /**
     * Returns true only when camera, storage read and audio recording are all granted. Otherwise
     * it asks for just the missing ones through the fragment, so the result comes back to this
     * fragment, and returns false. For example, with only the camera granted the prompt lists
     * storage and audio.
     */
    public boolean checkAndRequestPermissions(FragmentActivity context) {
        int ExtstorePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int audioPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (ExtstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (audioPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("json", "onRequestPermissionsResult: ");
        // The current permission state is checked again instead of reading grantResults. Only the
        // first missing permission gets a toast. When all three are granted this opens the screen
        // of the button that asked.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Record.", Toast.LENGTH_SHORT).show();
            } else {
                ((Drawer_Admin) getActivity()).getFragment(viewClicked == btnClaim ? new TwoWays_Search() : new Video_List(), -1);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Focus is needed for the view's key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(  new View.OnKeyListener() {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on key down, so one back press finishes the host activity once rather
                // than returning to an earlier fragment.
                if( event.getAction() == KeyEvent. ACTION_DOWN ) {

                    switch( keyCode ) {

                        case KeyEvent. KEYCODE_BACK :
                            getActivity().finish();
                            break;

                    }

                }

                // Returning false leaves the event unconsumed, so other handlers still receive it.
                return false ;

            }

        });
    }

}
