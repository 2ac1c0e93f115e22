package com.valvoto.Pogue.Network_Volley;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Reads the signed-in session from my_prefs.
 */
public class IsAdmin {
    /**
     * The user_cizacl_role_id of a customer; every other role is staff.
     */
    public static final String CUSTOMER_ROLE = "4";
    private final SharedPreferences sharedPreferences;

    public IsAdmin(Activity activity) {
        sharedPreferences = activity.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    }

    public boolean isAdmin_or_Customer() {
        return !CUSTOMER_ROLE.equals(sharedPreferences.getString("user_cizacl_role_id", null));
    }

    /**
     * Adds the session keys that every web service call carries.
     */
    public HashMap<String, String> hashMap_Params(HashMap<String, String> hashMap) {
        hashMap.put("user_id", sharedPreferences.getString("user_id", null));
        hashMap.put("pcp_user_id", sharedPreferences.getString("pcp_user_id", null));
        hashMap.put("role_id", sharedPreferences.getString("user_cizacl_role_id", null));
        hashMap.put("auth_token", sharedPreferences.getString("auth_token", null));
        return hashMap;
    }
}
