/*
 * Customer home screen. On creation it posts a customerhome request with the session params, and
 * when the answer succeeds it copies six count and image values into my_prefs for the video screen
 * to read. The inspection, two-way and claim buttons play a click sound and then replace the host
 * Drawer's content, adding each step to the back stack. The SharedPreferences handle is set in
 * onCreateView, and both the response callback and the clicks depend on it.
 */
package com.valvoto.Pogue.DashBoard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.Claim_File.Claim_Product;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create_Customer.Video_DashBoard_Customer;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The customer's first screen: loads the video counts and images, and opens inspections, two-way
 * videos and claims.
 */
public class DashBoard_New extends Fragment implements View.OnClickListener, Json_Callback {
    /**
     * The customerhome answer's keys, stored under the same names for Video_DashBoard_Customer.
     */
    private static final String[] HOME_KEYS = {"servicevideo_count", "unwatchvideo_count", "ServiceDriveVidoeImage",
            "twowayvideo_count", "twowayvideounwatchvideo_count", "TwoWaysVideoImage"};
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_new, container, false);
        // The same my_prefs file that IsAdmin and the other screens read, so values written here
        // are visible to them.
        sharedPreferences = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        view.findViewById(R.id.btnDashBoardNew_Inspections).setOnClickListener(this);
        view.findViewById(R.id.btnDashBoardNew_TwoWay).setOnClickListener(this);
        view.findViewById(R.id.btnDashBoardNew_Claim).setOnClickListener(this);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", "customerhome");
        // IsAdmin adds user_id, pcp_user_id, role_id and auth_token to the map. The answer arrives
        // later in update_Response, and the progress view stays visible until then.
        new Json_Response(getActivity(), view.findViewById(R.id.progressView), new IsAdmin(getActivity()).hashMap_Params(hashMap)).call_Webservices(this);
        return view;
    }

    @Override
    public void update_Response(JSONObject jsonObject) {
        // nothing to show once the screen has been left
        if (jsonObject == null || getActivity() == null) {
            return;
        }
        // optInt gives 0 when success is missing or not a number, so any answer without success 1
        // shows its message as a toast and stores nothing.
        if (jsonObject.optInt("success") != 1) {
            Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // optString stores a missing key as an empty string, so a partial answer overwrites older
        // values with blanks.
        for (String key : HOME_KEYS) {
            editor.putString(key, jsonObject.optString(key));
        }
        // commit writes synchronously, so the values are in place before the user can open the
        // next screen.
        editor.commit();
    }

    @Override
    public void onClick(View view) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        switch (view.getId()) {
            case R.id.btnDashBoardNew_Inspections:
            case R.id.btnDashBoardNew_TwoWay:
                // Video_DashBoard_Customer shows the two-way videos or the inspections by this flag.
                sharedPreferences.edit().putBoolean("is2wayvideos", view.getId() == R.id.btnDashBoardNew_TwoWay).commit();
                ((Drawer) getActivity()).getFragment(new Video_DashBoard_Customer(), -1);
                break;
            case R.id.btnDashBoardNew_Claim:
                ((Drawer) getActivity()).getFragment(new Claim_Product(), -1);
                break;
        }
    }
}
