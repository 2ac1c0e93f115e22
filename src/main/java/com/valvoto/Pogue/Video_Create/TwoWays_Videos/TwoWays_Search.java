/*
 * Lets an admin look up a customer's contracts by email and go on to Claim_Product with one of
 * them. The Search button sends the email to the web service, and a successful answer fills the
 * contract spinner through Email_Search_Comman. Continue takes the selected Video_Contract_Model,
 * has Email_Search_Comman store its fields, and replaces the screen through Drawer_Admin. Search
 * must therefore fill the spinner before Continue can go on.
 */
package com.valvoto.Pogue.Video_Create.TwoWays_Videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.Claim_File.Claim_Product;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create.Comman_Email_Stuff.Email_Search_Comman;
import com.valvoto.Pogue.Video_Create.Video_Contract_Model;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Finds a customer by email for a claim: the chosen contract is stored and Claim_Product opens.
 */
public class TwoWays_Search extends Fragment implements View.OnClickListener, Json_Callback {
    /**
     * The inflated view is reused across onCreateView calls, so the fields below stay bound to the
     * same widgets and keep the typed email and the loaded contracts.
     */
    private View view;
    private EditText etEmail;
    private Spinner spinnerContract;
    private Email_Search_Comman email_search_comman;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept, so coming back from Claim_Product shows the same search.
        if (view == null) {
            view = inflater.inflate(R.layout.twoways_search, container, false);
            etEmail = view.findViewById(R.id.etTwoWays_Email);
            spinnerContract = view.findViewById(R.id.spinnerTwoWays_Contract);
            view.findViewById(R.id.btnTwoWays_Search).setOnClickListener(this);
            view.findViewById(R.id.btnTwoWays_Continue).setOnClickListener(this);
            email_search_comman = new Email_Search_Comman(getActivity());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        if (v.getId() == R.id.btnTwoWays_Search) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("function", "adminfindcustomerbyvideo");
            hashMap.put("Email", etEmail.getText().toString());
            // The guest flag is always sent as 0 from this screen.
            hashMap.put("IsGuest", "0");
            new Json_Response(getActivity(), view.findViewById(R.id.progressView), new IsAdmin(getActivity()).hashMap_Params(hashMap)).call_Webservices(this);
            return;
        }
        // Continue path: every click that is not Search lands here.
        Video_Contract_Model model = (Video_Contract_Model) spinnerContract.getSelectedItem();
        // No selection, or an entry whose dealer id is "-00", stops here with a prompt instead of
        // storing that entry's values.
        if (model == null || model.getDealerID().equals("-00")) {
            Toast.makeText(getActivity(), "Select Contract", Toast.LENGTH_LONG).show();
            return;
        }
        // The same twelve values, in the same order, as Video_Email stores.
        email_search_comman.nextScreen_Prefs(new String[]{model.getDealerID(), model.getContractId(), model.getCustomerName(), model.getMake(),
                model.getModelID(), model.getYear(), model.getPhoneNo(), model.getPhoneNo(), model.getGuest(), model.getVin(),
                model.getMileage(), model.getContractId()});
        ((Drawer_Admin) getActivity()).getFragment(new Claim_Product(), -1);
    }

    @Override
    public void update_Response(JSONObject jsonObject) {
        // nothing to show once the screen has been left
        if (jsonObject == null || getActivity() == null) {
            return;
        }
        // The spinner is refilled only on success, but the server's message is toasted either way,
        // so a failed search leaves the earlier contracts selectable.
        if (jsonObject.optInt("success") == 1) {
            email_search_comman.setSpinnerContract(jsonObject, spinnerContract);
        }
        Toast.makeText(getActivity(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
    }
}
