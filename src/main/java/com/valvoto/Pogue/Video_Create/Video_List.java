package com.valvoto.Pogue.Video_Create;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valvoto.Pogue.DrawerStuff.Drawer_Admin;
import com.valvoto.Pogue.Login_Stuffs.Music_Clicked;
import com.valvoto.Pogue.R;

/**
 * The admin's video screen: starts a new video for a customer found by email.
 */
public class Video_List extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_list, container, false);
        view.findViewById(R.id.btnVideoList_Create).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        new Music_Clicked(getActivity()).playSound(R.raw.all_button_press);
        // A new video is not a pending job, so Video_Email opens empty.
        getActivity().getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putBoolean("isjob_pending", false).commit();
        ((Drawer_Admin) getActivity()).getFragment(new Video_Email(), -1);
    }
}
