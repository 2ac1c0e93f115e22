package com.valvoto.Pogue.Guest_Role;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Guest_More_Products extends Fragment {
}
