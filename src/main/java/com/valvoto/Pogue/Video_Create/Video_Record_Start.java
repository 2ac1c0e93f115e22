package com.valvoto.Pogue.Video_Create;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Video_Record_Start extends Fragment {
    /**
     * my_prefs key: whether a video has been recorded.
     */
    public static final String isVideo = "isVideo";
}
