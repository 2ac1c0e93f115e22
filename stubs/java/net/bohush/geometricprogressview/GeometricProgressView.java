// Stand-in for the GeometricProgressView library view, which no registry here serves: a plain
// view that layouts inflate and screens show or hide while a request runs.
package net.bohush.geometricprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GeometricProgressView extends View {

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
