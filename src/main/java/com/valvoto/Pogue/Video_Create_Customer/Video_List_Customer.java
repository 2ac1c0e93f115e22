/*
 * Shows the signed-in customer's videos of one kind. onCreateView reads the is2wayvideos flag from
 * my_prefs and asks the web service for that list. update_Response turns each returned video
 * object into a string map and hands the rows to Video_List_Customer_Adaptor.
 */
package com.valvoto.Pogue.Video_Create_Customer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer's videos of one kind: two-way videos or inspections, as "is2wayvideos" says.
 */
public class Video_List_Customer extends Fragment implements Json_Callback {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_list_customer, container, false);
        listView = view.findViewById(R.id.listVideo_Customer);
        // A flag that was never stored reads as false, which selects the inspection list.
        boolean is2Ways = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getBoolean("is2wayvideos", false);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "customervideolist");
        // The flag travels as text: "1" for two-way videos and "0" otherwise.
        hashMap.put("IsTwoWay", is2Ways ? "1" : "0");
        new Json_Response(getActivity(), view.findViewById(R.id.progressView), new IsAdmin(getActivity()).hashMap_Params(hashMap)).call_Webservices(this);
        return view;
    }

    @Override
    public void update_Response(JSONObject jsonObject) {
        // nothing to show once the screen has been left
        if (jsonObject == null || getActivity() == null) {
            return;
        }
        // A success value other than 1, or none at all, shows the server's message and leaves any
        // earlier rows in place.
        if (jsonObject.optInt("success") != 1) {
            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each row as the adaptor reads it: every key of the video with its text.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("videos");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject video = jsonArray.optJSONObject(i);
            HashMap<String, String> row = new HashMap<>();
            // Copies every key generically, so new fields from the service reach the adaptor
            // without any change here; optString turns numbers into text, e.g. 12 becomes "12".
            for (Iterator<String> keys = video.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, video.optString(key));
            }
            rows.add(row);
        }
        listView.setAdapter(new Video_List_Customer_Adaptor(getActivity(), rows));
    }
}
