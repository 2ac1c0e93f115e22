package com.valvoto.Pogue.DrawerStuff;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Notification_Activity extends Fragment {
}
