/*
 * Collects a customer's message and car mileage before a video recording starts. onCreateView
 * inflates the layout once and keeps it, and initWidgets wires the seek bar, the mileage filter
 * and the start button. onClick gates the start on camera, storage and audio permissions. If any
 * is missing, the request goes out and onRequestPermissionsResult resumes the same flow. In both
 * cases check_Value validates the inputs and writes them to the "my_prefs" preferences before the
 * Drawer activity swaps in Video_Record_Start.
 */
package com.valvoto.Pogue.Video_Create_Customer;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.DrawerStuff.Keyboard_Close;
import com.valvoto.Pogue.DrawerStuff.ShowHide_Drawer_Views;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Check_EditText;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.Navigation_Drawer.Hide_Show_Xp_FloatBtn;
import com.valvoto.Pogue.R;
import com.valvoto.Pogue.Video_Create.Video_Record_Start;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.List;

public class Video_Comment_Customer extends Fragment implements View.OnClickListener {


    public static final String VIDEO_COMMENT_MSG = "video_comment_msg";
    public static final String SERVICE_INSEPCTION_ID = "ServiceInspectionID";
    private SparkButton btnVideoStart;
    private TextInputLayout tiMsg;
    private EditText etMsg;
    private ImageView imgCar;

    private TextView tvGuest_Start_Value;
    private TextView tvMax_Value;
    private EditText et_Mileage;
    private SeekBar seekBar;
    /**
     * Passed by value to the seek bar helper, so that call receives false and changes made there
     * never reach this field.
     */
    private boolean isMileage_typing = false;

    private TextView tvPrePost_paid;
    /**
     * Kept across onCreateView calls so the same inflated hierarchy, with its typed message and
     * seek bar position, is returned when onCreateView runs again for this instance.
     */
    View view = null;
    private boolean isView;
    private SharedPreferences sharedPreferences;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    public Video_Comment_Customer() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.video_comments_customer, container, false);
            sharedPreferences = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
            initWidgets(view);
        } else {
            isView = true;
        }

        return view;
    }

    private void initWidgets(View view) {
        btnVideoStart = view.findViewById(R.id.btnVideoComments);
        tiMsg = view.findViewById(R.id.tiVideo_msg);
        etMsg = view.findViewById(R.id.etVideo_Msg);
        imgCar = view.findViewById(R.id.img_Mileage_Car);

        tvGuest_Start_Value = view.findViewById(R.id.tv_Start);
        tvMax_Value = view.findViewById(R.id.tv_Mileage_Max_Val);

        et_Mileage = view.findViewById(R.id.et_Mileage);
        seekBar = view.findViewById(R.id.seekBar_Mileage);

        btnVideoStart.setOnClickListener(this);
        new Mileage_Seekbar(getActivity()).seekbar_Progress(seekBar, tvGuest_Start_Value, imgCar, et_Mileage, isMileage_typing);


        // setFilters replaces any filters already on the field, so this filter built with the
        // bounds "0" and "200000" becomes the only one on et_Mileage.
        InputFilterMinMax filterMinMax = new InputFilterMinMax("0", "200000");
        et_Mileage.setFilters(new InputFilter[]{filterMinMax});
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this screen shows the
        // customer drawer views and the floating button again.
        new ShowHide_Drawer_Views(getActivity()).showHideViews_Customer(View.VISIBLE);
        /*Floating Button*/
        new Hide_Show_Xp_FloatBtn(getActivity()).showXp_FloatingBtn();
    }


    @Override
    public void onClick(View view) {
        // The sound and the keyboard dismissal happen for any click, before the permission check
        // can stop the flow.
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        new Keyboard_Close(getActivity()).keyboard_Close_Down();
        switch (view.getId()) {
            case R.id.btnVideoComments:

                // When a permission is missing, a request is sent and the click ends here.
                // onRequestPermissionsResult repeats the validation and navigation once the user
                // answers.
                if (!checkAndRequestPermissions(getActivity())) {
                    break;
                }

                if (check_Value()) {
                    ((Drawer) getActivity()).getFragment(new Video_Record_Start(), -1);
                }


                break;
        }
    }


    /**
     * Checks the message first and the mileage second, so at most one error shows per click.
     * Returns false without saving when either check fails.
     */
    private boolean check_Value() {
        boolean flag = true;
        if (!new Check_EditText(getActivity()).checkUserame(etMsg, tiMsg, "message")) {
            flag = false;
        } else if (seekBar.getProgress() <= 0) {
            Toast.makeText(getActivity(), "Please select your car mileage", Toast.LENGTH_LONG).show();
            flag = false;
        } else {
            // On success it writes the message, the mileage, a false Video_Record_Start.isVideo
            // flag and "video_start_" as "0". For example, progress 45000 is stored as the string
            // "45000".
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(VIDEO_COMMENT_MSG, etMsg.getText().toString());
            editor.putString("guest_mileage", String.valueOf(seekBar.getProgress()));
            editor.putBoolean(Video_Record_Start.isVideo, false);
            editor.putString("video_start_", "0");
            editor.commit();
            flag = true;
        }
        return flag;
    }


    /**
     * Collects the permissions not yet granted, in camera, storage, audio order, and returns true
     * only when none is missing. It calls the fragment's own requestPermissions, so the answer
     * arrives in this fragment's onRequestPermissionsResult under REQUEST_ID_MULTIPLE_PERMISSIONS.
     */
    public boolean checkAndRequestPermissions(FragmentActivity activity) {
        int storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int cameraStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int audioStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraStatus != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (audioStatus != PackageManager.PERMISSION_GRANTED) {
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
        // grantResults is not read; each permission is checked again instead. Only the first one
        // still missing, in camera, storage, audio order, gets a toast, and then nothing
        // navigates.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Record.", Toast.LENGTH_SHORT).show();
            } else {
                // All three are granted, so this runs the same validation and navigation as a
                // successful click.
                if (check_Value()) {
                    ((Drawer) getActivity()).getFragment(new Video_Record_Start(), -1);
                }
            }
        }
    }
}
