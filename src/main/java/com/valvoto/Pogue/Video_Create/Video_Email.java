/*
 * Lets an admin look up a customer by email, pick a matching contract (or a dealership for a new
 * guest account), save that contract's details and open the video-scan screen once camera, storage
 * and audio permissions are granted. An email edit reaches comman_Stuff, which sends a "vin"
 * request, and update_Response routes each answer by strWebservice, the branch name recorded by
 * getHashmap_Values. setData then lays out the screen for zero, one or several contracts. The str
 * fields are shared state: pending_job_data, onItemSelected, setData and update_Response fill
 * them, and onClick reads them. A pending job saved in preferences pre-fills everything and skips
 * the lookup.
 */
package com.valvoto.Pogue.Video_Create;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Item_Interface.Comman_Stuff_Interface;
import com.valvoto.Pogue.Login_Stuffs.CircleDrawable;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Check_EditText;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Service_Plan.Vehicle_Stuff;
import com.valvoto.Pogue.Video_Create.Comman_Email_Stuff.Email_Search_Comman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.json.JSONException;
import org.json.JSONObject;

public class Video_Email extends Fragment implements Json_Callback, View.OnClickListener, AdapterView.OnItemSelectedListener, Comman_Stuff_Interface {

    /**
     * Cached root view; while it is non-null, onCreateView returns it as is, so widgets, listeners
     * and the service stop are set up once per fragment instance.
     */
    View view;
    private LinearLayout layoutRoot, layout_Spinner, layoutSpinner_DealerShip;
    private GeometricProgressView progressBar;
    private Button btn_Continue;
    private TextView tvEmailExist, tvUserInfo, tvlink, tvYes, tvNo;
    private Spinner spinner_Video_Email,spinnerDealership;
    private Email_Search_Comman email_search_comman;
    /**
     * Contract and vehicle details of the current selection. strGroupID starts as "" and the value
     * "-00" is treated as not selected. strWebservice holds only the most recently built request,
     * so any answer is routed as if it belonged to that request.
     */
    private String strCustomer, strContractNo, strContractID, strPhoneNo, strGroupID = "", strISguest, strMake, strModle, strMakeID, strModleID,
            strYear, strVin, strMileage, strWebservice, strServiceVideo_ID;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    private JSONObject jsonObject;
    TextInputLayout tiEmail, tiPhone;
    EditText etEmail, etPhone;
    SharedPreferences sharedPreferences;
    /**
     * Static flag, set true after a guest account is created so comman_Stuff stops sending
     * lookups; onResume clears it.
     */
    public static boolean isVIN_Foucs;
    /**
     * Email of the last lookup sent. checkEmpty_Data refuses to go on when the field no longer
     * matches it, so the shown contracts always belong to the typed email.
     */
    private String strEmail = "";
    /**
     * Main-looper handler that holds only the delayed progress-show posts, so update_Response can
     * cancel every pending show with one removeCallbacksAndMessages(null) call.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; a later call, such as a return from the back stack,
        // reuses the same tree and keeps its field values.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.video_email, container, false);
            // Preferences must be assigned before init_Widgets, which reads the pending-job flag
            // from them.
            sharedPreferences = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);

            init_Widgets(view);
            // The watcher inserts brackets, spaces and hyphens while typing, which is why every
            // phone read below strips those characters.
            etPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
            email_search_comman = new Email_Search_Comman(getActivity());
            // Stops the service the host started through intentPush; the cast requires the host
            // activity to be a Drawer_Admin.
            getActivity().stopService(((Drawer_Admin) getActivity()).intentPush);

        }
        return view;
    }

    private void init_Widgets(View view) {

        layoutRoot = view.findViewById(R.id.layoutRoot);
        layout_Spinner = view.findViewById(R.id.layoutVideo_Email_Spinner);
        layoutSpinner_DealerShip = view.findViewById(R.id.layoutVideo_Email_Spinner_Dealer);
        progressBar = view.findViewById(R.id.progressBar);
        etEmail = view.findViewById(R.id.etVideo_Email);
        etPhone = view.findViewById(R.id.etVideo_Email_Phone);
        tiPhone = view.findViewById(R.id.tiVideo_Email_Phone);
        tiEmail = view.findViewById(R.id.tiVideo_Email);
        tvEmailExist = view.findViewById(R.id.tvVideo_Email_Exist);
        tvUserInfo = view.findViewById(R.id.tvVideo_Email_UserInfo);
        tvlink = view.findViewById(R.id.tvVideo_Email_Link);
        tvYes = view.findViewById(R.id.tvVideo_Email_Yes);
        tvNo = view.findViewById(R.id.tvVideo_Email_No);
        btn_Continue = view.findViewById(R.id.btnVideoEmail_Continue);
        spinner_Video_Email = view.findViewById(R.id.spinner_Video_Email);
        spinnerDealership = view.findViewById(R.id.spinner_Video_Email_Dealer);
        Vehicle_Stuff vehicle_stuff =  new Vehicle_Stuff(getActivity());
        // The string returned by keyBoard_up_Down replaces strEmail, so the first comparison in
        // comman_Stuff is against that value.
        strEmail = vehicle_stuff.keyBoard_up_Down(layoutRoot,etEmail,strEmail);
        // This fragment is passed as the Comman_Stuff_Interface callback, so comman_Stuff is the
        // hook the focus helper can use.
        Edittext_Focus edittext_focus = new Edittext_Focus(getActivity(),etEmail,tiEmail,Video_Email.this);
        edittext_focus.etVINFocus();
        tvYes.setBackground(new CircleDrawable(ContextCompat.getColor(getActivity(), R.color.blue)));
        tvNo.setBackground(new CircleDrawable(ContextCompat.getColor(getActivity(), R.color.red)));

        btn_Continue.setOnClickListener(this);
        tvYes.setOnClickListener(this);
        spinner_Video_Email.setOnItemSelectedListener(this);
        spinnerDealership.setOnItemSelectedListener(this);
        // Runs after all listeners are attached, so the restored job's views and fields are set on
        // a fully wired screen.
        if(sharedPreferences.getBoolean("isjob_pending",false)){
            pending_job_data();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the lock set after guest-account creation, so coming back to this screen allows
        // email lookups again.
        isVIN_Foucs = false;
    }

    // Looks up the customer again whenever the typed email has changed
    @Override
    public void comman_Stuff(final String str_txt) {
        if(!isVIN_Foucs && !strEmail.equals(etEmail.getText().toString())){
            strEmail = etEmail.getText().toString();
            Log.d("json","2 etVIN Focuskeyboard up ");
            cal_webservice();
        }
    }



    /**
     * Restores a saved job from the "video_json" preference, fills the email and phone fields and
     * every contract and vehicle field, shows Continue, then sends a "read" request. A missing key
     * throws JSONException and leaves the fields after it unchanged. An empty stored string cannot
     * be parsed, so nothing is filled.
     */
    private void pending_job_data() {
        try {
            String strJob_data =  sharedPreferences.getString("video_json", "");
            JSONObject jsonObject = new JSONObject(strJob_data);

            etEmail.setText(jsonObject.getString("PrimaryEmail"));
            etPhone.setText(jsonObject.getString("PhoneHome"));
            strContractNo = jsonObject.getString("ContractNo");
            String customerFName = jsonObject.getString("CustomerFName");
            String cutomerLName =  jsonObject.getString("CustomerLName");
            strContractID =  jsonObject.getString("ContractID");
            // First and last name joined with one space, the same form used for the user-info
            // line.
            strCustomer = customerFName + " " + cutomerLName;
            strGroupID =  jsonObject.getString("DealerID");
            strMake =  jsonObject.getString("Make");
            strModle =  jsonObject.getString("Model");
            strMakeID =  jsonObject.getString("MakeID");
            strModleID =  jsonObject.getString("ModelID");
            strYear =  jsonObject.getString("VehYear");
            strVin =   jsonObject.getString("VIN");
            strPhoneNo =   jsonObject.getString("PhoneHome");
            strISguest =  jsonObject.getString("IsGuest");
            strServiceVideo_ID = jsonObject.getString("ServiceVideoID");
            strMileage =  jsonObject.getString("Mileage");
            // Customer name in black, then non-breaking spaces around a dash, then the contract
            // number in light blue; Html.fromHtml turns this into styled spans.
            String tvText = " <font color='#000000'>" + strCustomer + "&nbsp - &nbsp</font>"
                    + "<font color='#20c0ff'>" + strContractNo + "</font>";

            tvUserInfo.setText(
                    Html.fromHtml(tvText),
                    TextView.BufferType.SPANNABLE);
            tiPhone.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            btn_Continue.setVisibility(View.VISIBLE);

            // The progress view is shown 200 ms after the request is built, unless answered by
            // then, and hidden here at 201 ms, so the hide always runs after the show.
            new Json_Response(getActivity(), progressBar, getHashmap_Values("read")).call_Webservices(Video_Email.this);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 201);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Plays a click sound, then dispatches by view. Yes confirms the single found or chosen
     * contract. Continue either resumes a pending job or creates a guest account through a
     * "dealer" request.
     */
    @Override
    public void onClick(View view) {

        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        String strPhone;
        String[] arrParams;
        // The editor is opened on every click but written to only on the paths that navigate.
        SharedPreferences.Editor editorPref = sharedPreferences.edit();
        switch (view.getId()) {
            case R.id.tvVideo_Email_Yes:
                if (checkEmpty_Data()) {
                    return;
                }
                // "-00" marks that no contract is chosen, so the user is asked to pick one instead
                // of moving on.
                if (strGroupID.equals("-00")) {
                    Toast.makeText(getActivity(), "Select Contract", Toast.LENGTH_LONG).show();
                } else {
                    // Removes the watcher's formatting: "(555) 123-4567" becomes "5551234567".
                    strPhone = etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");

                    // The array holds the group id, contract id, customer, make, model id, year,
                    // stored phone, typed phone, guest flag, VIN, mileage and contract id again.
                    // The same order is built in the Continue branch and in the dealer answer, so
                    // keep all three in step.
                    arrParams = new String[]{strGroupID, strContractID, strCustomer,strMake, strModleID, strYear,
                            strPhoneNo, strPhone, strISguest,strVin,strMileage,strContractID};

                    Log.d("json", "onClick: " + strPhone + " old" + strPhoneNo);

                    email_search_comman.nextScreen_Prefs(arrParams);
                    // Marks the next flow as a one-way video before the scan screen opens.
                    editorPref.putBoolean("is2wayvideos", false).commit();
                    // When a permission is missing, this only starts the request;
                    // onRequestPermissionsResult opens the scan screen once all three are granted.
                    if (checkAndRequestPermissions(getActivity())) {
                        ((Drawer_Admin) getActivity()).getFragment(new Video_Scan(), -1);
                    }
                }
                break;
            case R.id.btnVideoEmail_Continue:
                strPhone = etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                Log.d("json", "onClick: " + strPhone + " old" + strPhoneNo);

                arrParams = new String[]{strGroupID, strContractID, strCustomer, strMake, strModleID, strYear,
                        strPhoneNo, strPhone, strISguest,strVin,strMileage,strContractID};
                email_search_comman.nextScreen_Prefs(arrParams);
                // A pending job skips validation and the dealership checks and reuses the fields
                // from pending_job_data, also saving its vehicle and video ids.
                if (sharedPreferences.getBoolean("isjob_pending", false)) {
                    String[] arrVideo_Pending = new String[]{strMake, strModle, strMakeID, strModleID, strYear,
                            strVin, strServiceVideo_ID,strMileage};
                    email_search_comman.pendingScreen_Prefs(arrVideo_Pending);
                    editorPref.putBoolean("is2wayvideos", false).commit();
                    if (checkAndRequestPermissions(getActivity())) {
                        ((Drawer_Admin) getActivity()).getFragment(new Video_Scan(), -1);
                    }
                    return;
                }

                // Validation runs only for a new guest account, after the pending-job path has
                // returned.
                if (checkEmpty_Data()) {
                    return;
                }
                Log.d("json", "onClick: "+spinnerDealership.getAdapter().getCount());
                // An adapter holding a single entry is treated as having no dealership to choose.
                if(spinnerDealership.getAdapter().getCount() ==1 ){
                    Toast.makeText(getActivity(), "Please select dealership", Toast.LENGTH_LONG).show();
                    return;
                }

                if(strGroupID.equals("-00")){ Toast.makeText(getActivity(), "Please select dealership", Toast.LENGTH_LONG).show();
                    return;
                }
                // Creates the guest account; update_Response handles the "dealer" answer and opens
                // the scan screen.
                new Json_Response(getActivity(), progressBar, getHashmap_Values("dealer")).call_Webservices(Video_Email.this);
                break;
        }

    }


    /**
     * Returns true when the input is NOT acceptable and stops at the first failure, in this order:
     * email format, email field, phone field, email equal to the last lookup, and exactly 10 phone
     * digits. "(555) 123-4567" strips to 10 characters and passes, while "+1 555 123 4567" strips
     * to "+15551234567", 12 characters, and fails.
     */
    private boolean checkEmpty_Data( ) {
        if (!new Check_EditText(getActivity()).isValidEmail(etEmail.getText().toString())) {
            Toast.makeText(getContext(), "Please type correct email", Toast.LENGTH_LONG).show();
            return true;
        }
        if (!new Check_EditText(getActivity()).checkUserame(etEmail, tiEmail, "message")) {

            return true;
        }

        if (!new Check_EditText(getActivity()).checkUserame(etPhone, tiPhone, "message")) {

            return true;
        }
        // Fails without a toast: the email was edited after the last lookup, so the shown
        // contracts may belong to another customer.
        if (!strEmail.equals(etEmail.getText().toString())) {
            return true;
        }
        if(etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() != 10){
            Toast.makeText(getActivity(), "Please type correct phone number", Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }


    /**
     * The contract spinner copies every field from the selected Video_Contract_Model; the
     * dealership spinner sets only strGroupID. Fields are copied before the placeholder check, so
     * picking "Select Contract" still replaces them with that entry's values.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        switch (spinner.getId()) {
            case R.id.spinner_Video_Email:
                Log.d("json", "onItemSelected: 2" + ((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getCustomerName());
                strGroupID = ((Video_Contract_Model) spinner.getSelectedItem()).getDealerID();
                strContractID = ((Video_Contract_Model) spinner.getSelectedItem()).getContractId();
                strPhoneNo = ((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getPhoneNo();
                strCustomer = ((Video_Contract_Model) spinner.getSelectedItem()).getCustomerName();
                strISguest = ((Video_Contract_Model) spinner.getSelectedItem()).getGuest();
                strMake = ((Video_Contract_Model) spinner.getSelectedItem()).getMake();
                strModle = ((Video_Contract_Model) spinner.getSelectedItem()).getModel();
                strModleID = ((Video_Contract_Model) spinner.getSelectedItem()).getModelID();
                strYear = ((Video_Contract_Model) spinner.getSelectedItem()).getYear();
                strVin = ((Video_Contract_Model) spinner.getSelectedItem()).getVin();
                strMileage = ((Video_Contract_Model) spinner.getSelectedItem()).getMileage();
                // On the placeholder entry the dropdown is reopened and the phone and user-info
                // views are left as they were.
                if(((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getCustomerName().equals("Select Contract")){
                    spinner_Video_Email.performClick();
                    Toast.makeText(getActivity(),"Select contract",Toast.LENGTH_SHORT).show();
                    return;
                }
                etPhone.setText(((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getPhoneNo());
                String tvText = " <font color='#000000'>" + ((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getCustomerName() + "&nbsp - &nbsp</font>"
                        + "<font color='#20c0ff'>" + ((Video_Contract_Model) spinner_Video_Email.getSelectedItem()).getContractNo() + "</font>";
                tvUserInfo.setText(
                        Html.fromHtml(tvText),
                        TextView.BufferType.SPANNABLE);
                break;
            case R.id.spinner_Video_Email_Dealer:
                // This group id is sent as GuestDealerID when the guest account is created.
                strGroupID = ((Video_Contract_Model) spinner.getSelectedItem()).getDealerID();
                Log.d("json", "onItemSelected: 1 "+((Video_Contract_Model) spinner.getSelectedItem()).getDealerID());
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Email lookup, sent under the "vin" branch name.
     */
    private void cal_webservice() {
        new Json_Response(getActivity(), progressBar, getHashmap_Values("vin")).call_Webservices(Video_Email.this);
    }

    /**
     * Builds the request parameters. As a side effect it records the branch in strWebservice and
     * schedules the delayed progress show. "vin" looks up a customer by email, "read" fetches a
     * job by ServiceVideoID, and any other branch, such as "dealer", creates a guest account from
     * the email, the stripped phone and strGroupID. On an exception it logs and returns the map as
     * built so far.
     */
    private HashMap<String, String> getHashmap_Values(String strBranch) {
        strWebservice = strBranch;
        HashMap<String, String> mHashMap = new HashMap<>();
        try {
            // The progress view is shown after 200 ms unless the answer has come by then:
            // update_Response cancels it.
            progressHandler.postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);

                }
            }, 200);

            switch (strWebservice) {
                case "vin":
                    mHashMap.put("function", "adminfindcustomerbyvideo");
                    mHashMap.put("Email", etEmail.getText().toString());
                    mHashMap.put("IsGuest", "0");

                    break;
                case "read":
                    mHashMap.put("function", "adminjobselected");
                    mHashMap.put("ServiceVideoID", strServiceVideo_ID);
                    break;
                default:

                    mHashMap.put("function", "admincreateguestaccount");
                    mHashMap.put("Email", etEmail.getText().toString());
                    mHashMap.put("Phone", etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", ""));
                    mHashMap.put("GuestDealerID", strGroupID);
                    mHashMap.put("IsGuest", "0");
                    break;
            }
            // The map returned by IsAdmin.hashMap_Params becomes the request, so it holds whatever
            // that helper adds to the branch parameters.
            mHashMap = new IsAdmin(getActivity()).hashMap_Params(mHashMap);
            Log.d("URL Params : ", mHashMap.toString());
        } catch (Exception e) {
            Log.d("json", "getHashmap_Values: " + e.getMessage());
        }
        return mHashMap;
    }


    /**
     * Cancels any pending progress show and hides the bar first, even when the response is null. A
     * success is routed by strWebservice: "dealer" saves the new guest contract and opens the scan
     * screen, "read" stores the pending video count, and any other branch goes to setData. A
     * failure shows the server message.
     */
    @Override
    public void update_Response(JSONObject jsonObject) {
        SharedPreferences.Editor editorPref = sharedPreferences.edit();
        progressHandler.removeCallbacksAndMessages(null);
        progressBar.setVisibility(View.GONE);
        this.jsonObject = jsonObject;
        if (jsonObject != null) {
            try {
                if (jsonObject.getInt("success") == 1) {
                    if (strWebservice.equals("dealer")) {
                        // Locks further email lookups until onResume, so focus changes cannot
                        // replace the guest contract just created.
                        isVIN_Foucs = true;
                        // In this answer "allcontracts" is read as a single object, while setData
                        // reads it as an array.
                        strContractID = this.jsonObject.getJSONObject("allcontracts").getString("ContractID");
                        strCustomer = this.jsonObject.getJSONObject("allcontracts").getString("CustomerName");
                        // Stored and typed phone are both the typed digits, so the saved old and
                        // new phone numbers are equal for a guest.
                        strPhoneNo = etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");
                        // A guest has no vehicle yet: the guest flag is "1", mileage is "0" and
                        // the vehicle fields are empty strings.
                        strISguest = "1";
                        strVin = "";
                        strMileage = "0";
                        strMake = "";
                        strModleID = "";
                        strYear = "";
                        String strPhone = etPhone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "");

                        String[] arrParams = new String[]{strGroupID, strContractID, strCustomer,strMake, strModleID, strYear,
                                strPhoneNo, strPhone, strISguest,strVin,strMileage,strContractID};

                        email_search_comman.nextScreen_Prefs(arrParams);
                        editorPref.putBoolean("is2wayvideos", false).commit();
                        if (checkAndRequestPermissions(getActivity())) {
                            ((Drawer_Admin) getActivity()).getFragment(new Video_Scan(), -1);
                        }

                        return;
                    }
                    if (strWebservice.equals("read")) {
                        // Stores the server's pending video count under "videototal"; the screen
                        // is left unchanged.
                        editorPref.putString("videototal", this.jsonObject.getString("pendingvideo_count")).commit();


                        return;
                    }
                    setData();
                    return;
                }
                Toast.makeText(getActivity(), this.jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.d("json", "update_Response: " + e.getMessage());
            }

        }

    }

    /**
     * Lays out the screen by the number of returned contracts. Zero offers the dealership spinner
     * and Continue to create a guest, one fills the fields directly and offers Yes, and several
     * fill the contract spinner so onItemSelected sets the fields.
     */
    private void setData() {
        try {
            tiPhone.setVisibility(View.VISIBLE);

            // No contract for this email, so the guest-account path is offered.
            if (jsonObject.getJSONArray("allcontracts").length() == 0) {
                tvYes.setVisibility(View.GONE);
                tvNo.setVisibility(View.GONE);
                tvUserInfo.setVisibility(View.GONE);
                layout_Spinner.setVisibility(View.GONE);
                btn_Continue.setVisibility(View.VISIBLE);
                layoutSpinner_DealerShip.setVisibility(View.VISIBLE);
                email_search_comman.setSpinnerDealerShip(this.jsonObject, spinnerDealership);
                tvEmailExist.setText(this.jsonObject.getString("message"));
                tvlink.setText("Creating new guest account.");

            } else if (jsonObject.getJSONArray("allcontracts").length() == 1) {
                tvYes.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.VISIBLE);
                tvUserInfo.setVisibility(View.VISIBLE);
                layout_Spinner.setVisibility(View.GONE);
                btn_Continue.setVisibility(View.GONE);
                layoutSpinner_DealerShip.setVisibility(View.GONE);
                // This local shadows the field and holds the single contract entry;
                // this.jsonObject is still the whole response.
                JSONObject jsonObject = this.jsonObject.getJSONArray("allcontracts").getJSONObject(0);
                etPhone.setText(jsonObject.getString("PhoneHome"));
                tvEmailExist.setText(this.jsonObject.getString("message"));
                tvlink.setText("Link to PROCARMA Customer?");
                String tvText = " <font color='#000000'>" + jsonObject.getString("CustomerName") + "&nbsp - &nbsp</font>"
                        + "<font color='#20c0ff'>" + jsonObject.getString("ContractNo") + "</font>";
                tvUserInfo.setText(
                        Html.fromHtml(tvText),
                        TextView.BufferType.SPANNABLE);
                strGroupID = jsonObject.getString("DealerID");
                strContractID = jsonObject.getString("ContractID");
                strPhoneNo = jsonObject.getString("PhoneHome");
                strCustomer =   jsonObject.getString("CustomerName");
                strISguest =  jsonObject.getString("IsGuest");
                strMake =  jsonObject.getString("Make");
                strModle =  jsonObject.getString("Model");
                strModleID =  jsonObject.getString("ModelID");
                strYear =  jsonObject.getString("VehYear");
                strVin =  jsonObject.getString("VIN");
                strMileage =  jsonObject.getString("Mileage");

            } else {
                tvYes.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.VISIBLE);
                tvUserInfo.setVisibility(View.VISIBLE);
                layout_Spinner.setVisibility(View.VISIBLE);
                btn_Continue.setVisibility(View.GONE);
                layoutSpinner_DealerShip.setVisibility(View.GONE);
                tvEmailExist.setText(this.jsonObject.getString("message"));
                tvlink.setText("Link to PROCARMA Customer?");
                email_search_comman.setSpinnerContract(this.jsonObject, spinner_Video_Email);
                // Opens the dropdown at once, so the user must choose a contract.
                spinner_Video_Email.performClick();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the camera, storage and audio permissions not yet granted. If any are missing it
     * asks for them through the fragment, so the answer reaches this fragment's
     * onRequestPermissionsResult, and returns false. It returns true only when all three are
     * already granted.
     */
    public boolean checkAndRequestPermissions(FragmentActivity activity) {
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
        int recordPermission = ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Checks the permissions again in the order camera, storage, audio instead of reading
     * grantResults, and shows a toast for the first one missing. Only when all three are granted
     * does it open the scan screen, so a denial leaves the user here and the next tap asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("json", "onRequestPermissionsResult: ");
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
            }
            else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Record.", Toast.LENGTH_SHORT).show();
            } else {
                ((Drawer_Admin) getActivity()).getFragment(new  Video_Scan(), -1);

            }


        }
    }

}
