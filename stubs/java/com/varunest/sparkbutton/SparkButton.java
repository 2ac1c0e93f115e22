// Stand-in for the SparkButton library view, which no registry here serves: a plain button that
// layouts inflate and screens click, without the library's animation.
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SparkButton extends Button {

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
