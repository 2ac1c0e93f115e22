package com.valvoto.Pogue.AdminValvoTo;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class AdminHome extends Fragment {
}
