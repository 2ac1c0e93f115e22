/*
 * Asks the user for one line of text in a modal dialog and passes it to the Send_CustomerLink
 * chosen by the caller. The constructor fixes the activity and the callback, and each
 * alert_Dialogue call builds a fresh field and dialog.
 */
package com.valvoto.Pogue.Alert_Dialogue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valvoto.Pogue.Ancillary_Coverages.Send_CustomerLink;

/**
 * A dialog with one text field; its button hands the text to the Send_CustomerLink.
 */
public class One_EditTextDialogue {
    private final Activity activity;
    private final Send_CustomerLink send_customerLink;

    public One_EditTextDialogue(Activity activity, Send_CustomerLink send_customerLink) {
        this.activity = activity;
        this.send_customerLink = send_customerLink;
    }

    public void alert_Dialogue(String title, String button, String hint) {
        // Final because the click listener below reads it, and new on each call, so no text
        // carries over between dialogs.
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the positive button. The text is passed as typed, so an
                        // empty field sends an empty string, and cancelling the dialog sends
                        // nothing.
                        send_customerLink.sendlink(editText.getText().toString());
                    }
                })
                .show();
    }
}
