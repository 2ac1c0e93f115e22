/*
 * Fetches the pending jobs from the web service and lists them, and stores a tapped job's JSON in
 * my_prefs before switching the drawer activity to Video_Email. onCreateView starts the request
 * with this fragment as its callback. update_Response fills the list and keeps the job array in
 * jsonArray. onItemClick reads that array by row position, so taps only work once a successful
 * answer has arrived.
 */
package com.valvoto.Pogue.Video_Create.Job_Pending;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create.Video_Email;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the jobs waiting for a video; a tap opens Video_Email filled from that job.
 */
public class Admin_Job_Pending extends Fragment implements Json_Callback, AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * Holds the jobs of the last successful answer in list order, so an adapter row position
     * indexes straight into it.
     */
    private JSONArray jsonArray;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admin_job_pending, container, false);
        listView = view.findViewById(R.id.listJob_Pending);
        listView.setOnItemClickListener(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "adminjobpending");
        new Json_Response(getActivity(), view.findViewById(R.id.progressView), new IsAdmin(getActivity()).hashMap_Params(hashMap)).call_Webservices(this);
        return view;
    }

    @Override
    public void update_Response(JSONObject jsonObject) {
        // nothing to show once the screen has been left
        if (jsonObject == null || getActivity() == null) {
            return;
        }
        // Any success value other than 1, including a missing one (optInt gives 0), shows the
        // server's message and leaves the list as it was.
        if (jsonObject.optInt("success") != 1) {
            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        jsonArray = jsonObject.optJSONArray("pendingjobs");
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject job = jsonArray.optJSONObject(i);
            // A row is first name, last name, a dash, then make and model, e.g. "Jo Lee - Kia
            // Rio"; optString turns a missing key into empty text.
            rows.add(job.optString("CustomerFName") + " " + job.optString("CustomerLName") + " - " + job.optString("Make") + " " + job.optString("Model"));
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // commit writes synchronously, so Video_Email, opened on the next line, finds video_json
        // and the isjob_pending flag already stored.
        getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit()
                .putString("video_json", jsonArray.optJSONObject(position).toString())
                .putBoolean("isjob_pending", true)
                .commit();
        ((Drawer_Admin) getActivity()).getFragment(new Video_Email(), -1);
    }
}
