package com.valvoto.Pogue.Claim_File;

import androidx.fragment.app.Fragment;

/**
 * A screen beyond this code.
 */
public class Claim_Product_Upload extends Fragment {
}
