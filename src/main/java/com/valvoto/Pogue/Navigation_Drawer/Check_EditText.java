package com.valvoto.Pogue.Navigation_Drawer;

import android.app.Activity;
import android.util.Patterns;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class Check_EditText {

    public Check_EditText(Activity activity) {
    }

    /**
     * False, with the layout's error set, when the field is empty; otherwise the error is cleared.
     */
    public boolean checkUserame(EditText editText, TextInputLayout textInputLayout, String what) {
        if (editText.getText().toString().isEmpty()) {
            textInputLayout.setError("Please enter " + what);
            return false;
        }
        textInputLayout.setError(null);
        return true;
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
