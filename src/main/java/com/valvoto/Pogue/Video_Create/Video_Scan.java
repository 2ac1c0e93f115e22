package com.valvoto.Pogue.Video_Create;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Video_Scan extends Fragment {
}
