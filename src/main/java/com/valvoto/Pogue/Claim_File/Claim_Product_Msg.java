/*
 * Collects the claim details text for the product chosen in Claim_Product, stores it, then opens
 * Claim_Product_Upload. The title shown comes from the CLAIM_TITLE preference that Claim_Product
 * writes, and the entered text is saved under VIDEO_COMMENT_MSG in the same "my_prefs" file, which
 * is how these screens pass state along. The view is inflated once and reused, while onResume and
 * onDestroy adjust the host's drawer views and floating button.
 */
package com.valvoto.Pogue.Claim_File;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.DrawerStuff.Keyboard_Close;
import com.valvoto.Pogue.DrawerStuff.ShowHide_Drawer_Views;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Check_EditText;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Navigation_Drawer.Hide_Show_Xp_FloatBtn;
import com.valvoto.Pogue.Network_Volley.IsAdmin;
import com.valvoto.Pogue.R;

public class Claim_Product_Msg extends Fragment implements View.OnClickListener {
    public static final String VIDEO_COMMENT_MSG = "video_comment_msg";
    private Button btnVideoStart;
    private LinearLayout layoutClaim;
    private TextInputLayout tiMsg;
    private EditText etMsg;
    private TextView tvTitle;
    private SharedPreferences sharedPreferences;
    /**
     * Set to true when onCreateView returns the cached view instead of inflating.
     */
    private boolean isView;

    public Claim_Product_Msg() {
    }
    View view=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // The title is read from preferences only when the view is first inflated; a reused view
        // keeps the title it already shows.
        if(view==null) {
            view = inflater.inflate(R.layout.claim_product_msg, container, false);
            sharedPreferences = getActivity().getSharedPreferences("my_prefs", Activity.MODE_PRIVATE);
            initWidgets(view);
            setPrefsdata();
        }else {
            isView=true;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only customers get the drawer views shown and the floating button hidden when this
        // screen resumes.
        boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
        if(!isAdmin) {
            new ShowHide_Drawer_Views(getActivity()).showHideViews_Customer(View.VISIBLE);
            new Hide_Show_Xp_FloatBtn(getActivity()).hideXp_FloatingBtn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The floating button is shown again on destroy for every role, undoing the hide done in
        // onResume for customers.
        new Hide_Show_Xp_FloatBtn(getActivity()).showXp_FloatingBtn();
    }

    private void setPrefsdata() {
        // Shows "" when Claim_Product has not stored a title.
        tvTitle.setText(sharedPreferences.getString(Claim_Product.CLAIM_TITLE,""));
    }

    private void initWidgets(View view) {
        btnVideoStart=view.findViewById(R.id.btnClaimProduct_Proceed);
        layoutClaim=view.findViewById(R.id.layoutClaimMsg);
        tiMsg=view.findViewById(R.id.tiVideo_msg);
        etMsg=view.findViewById(R.id.etVideo_Msg);
        tvTitle=view.findViewById(R.id.tvclaimMsgtitle);
        btnVideoStart.setOnClickListener(this);
        layoutClaim.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
          // Tapping the button or the surrounding layout runs the same validation and save.
          switch(view.getId()){
              case R.id.btnClaimProduct_Proceed:
              case R.id.layoutClaimMsg:
                  // Stops here when Check_EditText rejects the message field.
                  if(!new Check_EditText(getActivity()).checkUserame(etMsg,tiMsg,"message")){
                        return ;
                  }
                  else if(etMsg.getText().length()<10){
                      Toast.makeText(getActivity(),"Details should be min 10 characters",Toast.LENGTH_LONG).show();
                      return ;
                  }
                  else {
                     new Keyboard_Close(getActivity()).keyboard_Close_Down();
                     SharedPreferences.Editor editor=sharedPreferences.edit();
                     // commit stores the message and clears the isrecord_video flag before
                     // Claim_Product_Upload opens.
                     editor.putString(VIDEO_COMMENT_MSG,etMsg.getText().toString());
                     editor.putBoolean("isrecord_video",false);
                     editor.commit();
                     boolean isAdmin=new IsAdmin(getActivity()).isAdmin_or_Customer();
                     if(isAdmin){
                         ((Drawer_Admin)getActivity()).getFragment(new Claim_Product_Upload(),-1);
                     }else {
                         ((Drawer)getActivity()).getFragment(new Claim_Product_Upload(),-1);
                     }
                  }
                  break;
          }
    }
}
