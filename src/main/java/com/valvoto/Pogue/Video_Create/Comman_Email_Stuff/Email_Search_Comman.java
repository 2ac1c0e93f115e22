/*
 * Stores in my_prefs, under fixed key lists, the customer, vehicle and job values that the admin
 * video and claim screens pass between them. It also fills Spinners with Video_Contract_Model rows
 * from a server answer. The store methods pair keys and values by position. The spinner methods
 * put a placeholder row with ID -00 first, so real entries start at position 1.
 */
package com.valvoto.Pogue.Video_Create.Comman_Email_Stuff;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valvoto.Pogue.Video_Create.Video_Contract_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the admin video and claim screens share: the chosen customer in my_prefs, and the contract
 * and dealership spinners.
 */
public class Email_Search_Comman {
    /**
     * my_prefs keys of the twelve values that nextScreen_Prefs takes, in their order.
     */
    public static final String[] NEXT_SCREEN_KEYS = {"dealer_id_video", "Conrtacid_video", "customer_name_video", "make_video",
            "model_id_video", "year_video", "phone_video_old", "phone_video", "isGuest_Video", "vin_video", "mileage_video", "customer_id"};
    /**
     * my_prefs keys of the eight values of a pending job, in their order.
     */
    public static final String[] PENDING_SCREEN_KEYS = {"make_video", "model_video", "make_id_video", "model_id_video", "year_video",
            "vin_video", "service_video_id", "mileage_video"};
    private final Activity activity;
    private final SharedPreferences sharedPreferences;

    public Email_Search_Comman(Activity activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    }

    /**
     * arrParams needs at least twelve values in NEXT_SCREEN_KEYS order; for example, arrParams[0]
     * is stored as dealer_id_video and arrParams[11] as customer_id.
     */
    public void nextScreen_Prefs(String[] arrParams) {
        store(NEXT_SCREEN_KEYS, arrParams);
    }

    /**
     * arrVideo_Pending needs at least eight values, in PENDING_SCREEN_KEYS order.
     */
    public void pendingScreen_Prefs(String[] arrVideo_Pending) {
        store(PENDING_SCREEN_KEYS, arrVideo_Pending);
    }

    private void store(String[] keys, String[] values) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Loops over the keys, not the values. A shorter values array throws
        // ArrayIndexOutOfBoundsException before commit, so nothing is saved, and extra values are
        // ignored. A null value removes its key.
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        // A single commit after all the puts writes the keys together.
        editor.commit();
    }

    public void setSpinnerContract(JSONObject jsonObject, Spinner spinner) {
        ArrayList<Video_Contract_Model> arrayList = new ArrayList<>();
        arrayList.add(new Video_Contract_Model("-00", "Select Contract"));
        JSONArray jsonArray = jsonObject.optJSONArray("allcontracts");
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each contract entry becomes a Video_Contract_Model built from its own JSON object.
            arrayList.add(new Video_Contract_Model(jsonArray.optJSONObject(i)));
        }
        setAdapter(spinner, arrayList);
    }

    public void setSpinnerDealerShip(JSONObject jsonObject, Spinner spinner) {
        ArrayList<Video_Contract_Model> arrayList = new ArrayList<>();
        arrayList.add(new Video_Contract_Model("-00", "Select Dealership"));
        JSONArray jsonArray = jsonObject.optJSONArray("alldealers");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject dealer = jsonArray.optJSONObject(i);
            // optString turns a missing DealerID or DealerName into an empty string.
            arrayList.add(new Video_Contract_Model(dealer.optString("DealerID"), dealer.optString("DealerName")));
        }
        setAdapter(spinner, arrayList);
    }

    private void setAdapter(Spinner spinner, ArrayList<Video_Contract_Model> arrayList) {
        // ArrayAdapter shows each row's toString text in the spinner and in its dropdown.
        ArrayAdapter<Video_Contract_Model> dataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, arrayList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
}
