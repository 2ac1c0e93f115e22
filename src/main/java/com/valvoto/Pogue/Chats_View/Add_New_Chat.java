package com.valvoto.Pogue.Chats_View;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Add_New_Chat extends Fragment {
}
