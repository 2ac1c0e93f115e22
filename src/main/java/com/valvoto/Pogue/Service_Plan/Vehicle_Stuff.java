package com.valvoto.Pogue.Service_Plan;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Vehicle_Stuff {

    public Vehicle_Stuff(Activity activity) {
    }

    /**
     * Clears the field's focus when the soft keyboard goes down, so leaving the field by closing
     * the keyboard counts as leaving it. Returns str unchanged.
     */
    public String keyBoard_up_Down(final LinearLayout root, final EditText et, String str) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean isKeyboardUp;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int screenHeight = root.getRootView().getHeight();
                // The keyboard takes more than 15% of the screen when it is up.
                boolean isUp = screenHeight - rect.bottom > screenHeight * 0.15;
                if (isKeyboardUp && !isUp) {
                    et.clearFocus();
                }
                isKeyboardUp = isUp;
            }
        });
        return str;
    }
}
