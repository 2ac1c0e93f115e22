/*
 * Reports a text field's final content to a Comman_Stuff_Interface callback: after etVINFocus
 * installs its focus listener, each time the field loses focus its whole current text is passed
 * on.
 */
package com.valvoto.Pogue.Video_Create;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.valvoto.Pogue.Item_Interface.Comman_Stuff_Interface;

/**
 * Hands a field's text to the screen when the field loses focus.
 */
public class Edittext_Focus {
    private final EditText editText;
    private final Comman_Stuff_Interface comman_stuff_interface;

    public Edittext_Focus(Activity activity, EditText editText, TextInputLayout textInputLayout, Comman_Stuff_Interface comman_stuff_interface) {
        this.editText = editText;
        this.comman_stuff_interface = comman_stuff_interface;
    }

    public void etVINFocus() {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus is ignored, so only a blur sends the text, even when the text is
                // unchanged or empty.
                if (!hasFocus) {
                    comman_stuff_interface.comman_Stuff(editText.getText().toString());
                }
            }
        });
    }
}
