/*
 * Callback that receives the text typed into One_EditTextDialogue when its button is pressed.
 */
package com.valvoto.Pogue.Ancillary_Coverages;

public interface Send_CustomerLink {
    void sendlink(String mEdtDilogue);
}
