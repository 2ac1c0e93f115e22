/*
 * Lets the user pick a product to claim and, once camera, storage and audio permissions are held,
 * opens the claim message screen. When the view is created, a claimproductlist request is sent
 * through Json_Response with this fragment as the Json_Callback, and update_Response fills the
 * spinner from the reply. onItemSelected keeps the chosen id and title in fields, and the Proceed
 * click writes them to the shared "my_prefs" preferences, where Claim_Product_Msg reads the title
 * back. Every navigation casts the host activity to Drawer_Admin or Drawer according to IsAdmin,
 * so the fragment must sit in one of those hosts. When permissions are missing, the flow continues
 * in onRequestPermissionsResult.
 */
package com.valvoto.Pogue.Claim_File;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvoto.Pogue.Chats_View.Add_New_Chat;
import com.valvoto.Pogue.DashBoard.DashBoard_New;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.Network_Volley.Json_Callback;
import com.valvoto.Pogue.Network_Volley.Json_Response;
import com.valvoto.Pogue.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.bohush.geometricprogressview.GeometricProgressView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Claim_Product extends Fragment implements View.OnClickListener,Json_Callback,AdapterView.OnItemSelectedListener {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so that only this permission request leads on to Claim_Product_Msg.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;
    /**
     * Preference key for the chosen product title; Claim_Product_Msg reads it to fill its title
     * view.
     */
    public static final String CLAIM_TITLE = "claim_title";
    public static final String CLAIM_ID = "claim_Id";
    /**
     * Inflated layout kept between onCreateView calls, so returning to this fragment reuses the
     * same widgets instead of inflating again.
     */
    private View view=null;
    private GeometricProgressView progressbar;
    private Spinner spinner;
    private Button btnhelp,btnProceed,btnHistory;
    private SharedPreferences sharedPreferences;
    /**
     * Last web service reply; setSpinnerData reads its "products" array, so this must be assigned
     * before setSpinnerData runs.
     */
    private JSONObject jsonObject;
    /**
     * Current spinner choice; strID stays null until the first selection arrives and is "-00"
     * while the placeholder entry is selected.
     */
    private String strID,strTitle;

    public Claim_Product() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Widgets, listeners and role-based visibility are set up only on the first call; later
        // calls return the cached view unchanged.
        if(view==null) {
            view = inflater.inflate(R.layout.claim_product, container, false);
            sharedPreferences=getActivity().getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);
            init_Widgets(view);
            // Must come after init_Widgets, because it changes the visibility of buttons that
            // init_Widgets looks up.
            check_Claim_Role();
        }
        return view;
    }
    private void check_Claim_Role(){
        // Admins lose the help and history buttons; both of those click handlers cast the host to
        // Drawer.
        boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
        if(isAdmin){
            btnhelp.setVisibility(View.GONE);
            btnHistory.setVisibility(View.GONE);
        }
    }

    private void init_Widgets(View view) {
        progressbar=view.findViewById(R.id.progressView);
        spinner=view.findViewById(R.id.spinner_ClaimProduct);
        btnhelp=view.findViewById(R.id.btn_ClaimProduct_need);
        btnProceed=view.findViewById(R.id.btnClaimProduct_Proceed);
        btnHistory=view.findViewById(R.id.btnClaimProduct_History);
        btnProceed.setOnClickListener(this);
        btnhelp.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs every time the view is attached, including when the cached view is
        // reused, so the product list is fetched again on each return to this screen.
        new Json_Response(getActivity(),progressbar,getHashmap_Values("service")).call_Webservices(this);
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every click, before the view id is checked.
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        switch (view.getId()){
            case R.id.btnClaimProduct_Proceed:
                // Blocks both cases with no real product: no selection event yet (null) and the
                // placeholder entry that setSpinnerData puts at index 0 with id "-00".
                if(strID==null || strID.equals("-00")){
                    Toast.makeText(getActivity(), "Please select product", Toast.LENGTH_SHORT).show();
                }
                else{
                    // commit writes the title and id before Claim_Product_Msg is opened and reads
                    // CLAIM_TITLE; the two video flags are reset to their starting values for the
                    // new claim.
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString(CLAIM_TITLE,strTitle);
                    editor.putString(CLAIM_ID,strID);
                    editor.putBoolean("is2wayvideos",false);
                    editor.putString("video_start_","1");
                    editor.commit();
                    // A false result means the permission dialog has just been requested, so
                    // navigation waits for onRequestPermissionsResult.
                    if (checkAndRequestPermissions(getActivity())) {
                            boolean isAdmin = new IsAdmin(getActivity()).isAdmin_or_Customer();
                            if (isAdmin) {
                                ((Drawer_Admin) getActivity()).getFragment(new Claim_Product_Msg(), -1);
                            } else {
                                ((Drawer) getActivity()).getFragment(new Claim_Product_Msg(), -1);
                            }
                    }
                }

                break;
            case R.id.btn_ClaimProduct_need:
                ((Drawer)getActivity()).getFragment(new Add_New_Chat(),-1);
                break;
            case R.id.btnClaimProduct_History:
                ((Drawer)getActivity()).getFragment(new ClaimHistory(),-1);
                break;
            default:
                break;
        }
    }
    /**
     * Builds the request parameters: the function name first, then the map returned by
     * IsAdmin.hashMap_Params is used from then on, and admins also get contract, guest and
     * customer values from preferences, each "" when not stored.
     */
    private HashMap<String,String> getHashmap_Values(String service){
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("function","claimproductlist");
        hashMap=new IsAdmin(getActivity()).hashMap_Params(hashMap);
        boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
        if(isAdmin){
            hashMap.put("ContractID",sharedPreferences.getString("Conrtacid_video",""));
            hashMap.put("IsGuest",sharedPreferences.getString("isGuest_Video",""));
            hashMap.put("CustomerID",sharedPreferences.getString("customer_id",""));
        }
        return  hashMap;
    }
    @Override
    public void update_Response(JSONObject jsonObject) {
        // Stored before any check so setSpinnerData can read it; a null reply leaves the spinner
        // as it was.
        this.jsonObject=jsonObject;
        if(jsonObject!=null){
            try {
                // The spinner is filled on both branches, and on failure the server message is
                // shown as well. If "success" or "message" is missing, getInt or getString throws
                // and the exception is only logged; when "success" is missing, the spinner is not
                // filled at all.
                if(jsonObject.getInt("success")==1){
                    setSpinnerData();
                }
                else{
                    setSpinnerData();
                    Toast.makeText(getActivity(), this.jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception ex){
                Log.d("json", "update_Response: "+ex.getMessage());
            }
        }
    }
    private void setSpinnerData(){
        // The placeholder always sits at index 0, so the spinner starts on it and Proceed stays
        // blocked until a real product is picked.
        ArrayList<Claim_Product_Model> arrayList=new ArrayList<>();
        Claim_Product_Model model=new  Claim_Product_Model();
        model.setTitle("Select Product");
        model.setID("-00");
        arrayList.add(model);
        try {
            // Without a "products" key only the placeholder is shown. With two products the list
            // holds three entries, the placeholder followed by the products in reply order.
            if(this.jsonObject.has("products")){
                JSONArray jsonArray=this.jsonObject.getJSONArray("products");
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    Claim_Product_Model model1=new  Claim_Product_Model();
                    // A product missing either key makes getString throw; the catch then skips
                    // setAdapter, so the spinner keeps its earlier adapter.
                    model1.setTitle(jsonObject.getString("product_title"));
                    model1.setID(jsonObject.getString("product_id"));
                    arrayList.add(model1);
                }
            }

            // ArrayAdapter labels each row with the item's toString().
            ArrayAdapter<Claim_Product_Model> dataAdapter=new ArrayAdapter<Claim_Product_Model>(getActivity(),android.R.layout.simple_spinner_item,arrayList);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The item is read from the spinner rather than from the position argument; the cast holds
        // because the adapter contains only Claim_Product_Model objects.
        Claim_Product_Model model=(Claim_Product_Model)spinner.getSelectedItem();
        strID=model.getID();
        strTitle=model.getTitle();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Collects the three permissions not yet granted and asks for them in one request. It returns
     * true only when none are missing. For example, with camera granted but storage and audio
     * denied, the list holds two entries, the request is sent and false is returned.
     */
    public boolean checkAndRequestPermissions(FragmentActivity activity) {
        int extstorePermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA);
        int recordPermission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (extstorePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Calling requestPermissions on the Fragment sends the result back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);

            return false;
        }

        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("json", "onRequestPermissionsResult: ");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // The current permission state is checked again instead of reading grantResults.
                // Only the first missing permission is reported, and navigation happens only when
                // all three are held.
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getActivity(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                }else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getActivity(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
                }else if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getActivity(), "Requires Access to Your Record.", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Same role-based navigation as the Proceed click, reached once all three
                    // permissions are held.
                    boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
                    if(isAdmin){
                        ((Drawer_Admin)getActivity()).getFragment(new Claim_Product_Msg(),-1);
                    }else {
                        ((Drawer)getActivity()).getFragment(new Claim_Product_Msg(),-1);
                    }

                }
            }
            break;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Prevent Activity being closed onBackPress
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is handled here; every other key and action returns
                // false and is left to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
                        // Customers are sent to DashBoard_New with the -2 argument, while admins
                        // simply pop the fragment back stack.
                        if(!isAdmin){
                            ((Drawer)getActivity()).getFragment(new DashBoard_New(),-2);
                        }else {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                        // Returning true consumes the back press, so the activity does not act on
                        // it.
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
