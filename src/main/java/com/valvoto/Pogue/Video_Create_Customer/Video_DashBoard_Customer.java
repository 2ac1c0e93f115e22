/*
 * Shows the customer's video dashboard: two count buttons, a header image and a start button, all
 * filled from the "my_prefs" preferences. The is2wayvideos flag chooses which set of preference
 * keys fills the labels and the image. Every button first passes a camera, storage and audio
 * permission check. The clicked view is kept in viewClicked and saved by id across a rotation, so
 * onRequestPermissionsResult can finish the navigation the click began. The back key is
 * intercepted and opens Notification_Activity.
 */
package com.valvoto.Pogue.Video_Create_Customer;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valvoto.Pogue.DrawerStuff.Notification_Activity;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.Navigation_Drawer.Drawer;
import com.valvoto.Pogue.R;
import com.squareup.picasso.Picasso;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.List;

public class Video_DashBoard_Customer extends Fragment implements View.OnClickListener {
    private Button btnUnWatched;
    private Button btnVideos_Lib;
    private ImageView imgDashBoard_Video;
    private SparkButton btnVideoStart;


    private SharedPreferences sharedPreferences;
    /**
     * The last button clicked; null until the first click.
     */
    private View viewClicked;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 101;

    public Video_DashBoard_Customer() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_dashboard_customer, container, false);
        // Must be set before initWidgets, which reads the counts and the image address from it.
        sharedPreferences = getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
        initWidgets(view);
        // after a rotation, the button whose permission request is still open
        if (savedInstanceState != null)
            viewClicked = view.findViewById(savedInstanceState.getInt("viewClicked"));
        return view;
    }

    private void initWidgets(View view) {
        btnUnWatched = view.findViewById(R.id.btnVideoDashBaord_UnWatched);
        btnVideos_Lib = view.findViewById(R.id.btnVideoDashBaord_TotalVideos);
        imgDashBoard_Video = view.findViewById(R.id.imgDashBoard_Video);
        btnVideoStart = view.findViewById(R.id.btnVideoDashBaord_Start);

        // true selects the two-way video keys; otherwise the service inspection keys are used.
        // Counts are stored as strings, so "12" becomes "12 Videos in Library", and a missing
        // count shows "0".
        if (sharedPreferences.getBoolean("is2wayvideos", false)) {
            btnVideos_Lib.setText(sharedPreferences.getString("twowayvideo_count", "0") + " Videos in Library");
            btnUnWatched.setText(sharedPreferences.getString("twowayvideounwatchvideo_count", "0") + " UnWatched Videos");
            Picasso.with(getActivity()).load(sharedPreferences.getString("TwoWaysVideoImage", "http://")).into(imgDashBoard_Video);

        } else {
            btnVideos_Lib.setText(sharedPreferences.getString("servicevideo_count", "0") + " in Inspection Library");
            btnUnWatched.setText(sharedPreferences.getString("unwatchvideo_count", "0") + " New Inspections");
            Picasso.with(getActivity()).load(sharedPreferences.getString("ServiceDriveVidoeImage", "http://")).into(imgDashBoard_Video);

        }



        btnVideos_Lib.setOnClickListener(this);
        btnUnWatched.setOnClickListener(this);
        btnVideoStart.setOnClickListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first click; on restore, Bundle.getInt then returns 0 for
        // the missing key.
        if (viewClicked != null)
            outState.putInt("viewClicked", viewClicked.getId());
    }

    @Override
    public void onClick(View view) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        // Set before the permission check so the result callback knows which destination was asked
        // for.
        viewClicked = view;
        switch (view.getId()) {
            // Both count buttons open Video_List_Customer; this fragment does not choose which
            // kind of list is shown.
            case R.id.btnVideoDashBaord_UnWatched:
            case R.id.btnVideoDashBaord_TotalVideos:

                if (!checkAndRequestPermissions(getActivity())) {
                    break;
                }

                ((Drawer) getActivity()).getFragment(new Video_List_Customer(), -1);

                break;


            case R.id.btnVideoDashBaord_Start:
                if (!checkAndRequestPermissions(getActivity())) {
                    break;
                }

                ((Drawer) getActivity()).getFragment(new Video_Comment_Customer(), -1);

                break;
        }
    }


    /**
     * Same check as in Video_Comment_Customer. It collects the missing permissions in camera,
     * storage, audio order and requests them through this fragment so the answer comes back here.
     * It returns true only when all three are already granted.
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
        // grantResults is ignored and the permissions are checked again. The first one still
        // missing gets a toast, and no navigation happens.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Storage.", Toast.LENGTH_SHORT).show();
            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Requires Access to Your Record.", Toast.LENGTH_SHORT).show();
            } else {
                // viewClicked is set in onClick before any request from this fragment, and kept
                // across a rotation, so it holds the button that asked.
                if (viewClicked.getId() == R.id.btnVideoDashBaord_Start) {
                    ((Drawer) getActivity()).getFragment(new Video_Comment_Customer(), -1);

                } else {

                    ((Drawer) getActivity()).getFragment(new Video_List_Customer(), -1);
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the down event of the back key navigates, and it is consumed by returning
                // true. Every other key and action returns false and is left to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((Drawer) getActivity()).getFragment(new Notification_Activity(), -1);

                        return true;
                    }
                }
                return false;
            }
        });
    }
}
