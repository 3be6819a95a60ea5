/*
 * Makes a square drag shadow whose side is the qs_shadow_size dimension, with the touch point at
 * its centre, and draws the dragged view scaled to fill it. onProvideShadowMetrics must run before
 * onDrawShadow, since it sets the size that drawing scales to.
 */
package com.obnezo.app.quickswitch;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.obnezo.app.R;

public class QSDragShadowBuilder extends View.DragShadowBuilder {

    public static final String TAG = "app_QSDragShadowBuilder";

    private Point mScaleFactor;
    private float size;

    public QSDragShadowBuilder(View v) {
        super(v);
        size = v.getResources().getDimension(R.dimen.qs_shadow_size);
    }

    @Override
    public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {
        shadowSize.set((int) size, (int) size);

        // The shadow size point is kept to compute the scale factors in onDrawShadow.
        mScaleFactor = shadowSize;

        shadowTouchPoint.set(Math.round(size / 2), Math.round(size / 2));
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View v = getView();

        // For example, a size of 96 and a 192 x 96 view give factors 0.5 and 1.0.
        float factorX = (float) mScaleFactor.x / (float) v.getWidth();
        float factorY = (float) mScaleFactor.y / (float) v.getHeight();

        canvas.scale(factorX, factorY);

        v.draw(canvas);
    }
}
