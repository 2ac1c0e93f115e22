package com.valvoto.Pogue.AdminValvoTo.Admin_Chat;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Admin_MainChat extends Fragment {
}
