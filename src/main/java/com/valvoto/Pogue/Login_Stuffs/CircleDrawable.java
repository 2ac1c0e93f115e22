/*
 * Draws a filled, anti-aliased circle centred in its bounds. The colour comes from the
 * constructor, and alpha and colour filter changes go to the same Paint.
 */
package com.valvoto.Pogue.Login_Stuffs;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills the circle that fits in its bounds with one colour (badges and round buttons).
 */
public class CircleDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDrawable(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so the circle always stays inside the bounds:
        // bounds of 100 by 60 give a circle of radius 30 at their centre.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the circle and the anti-aliased edge
        // leave pixels partly or wholly uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
