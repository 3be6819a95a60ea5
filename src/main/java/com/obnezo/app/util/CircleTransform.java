/*
 * Picasso transformation that crops the center square of a bitmap and returns it as an antialiased
 * circle on a transparent background, with a white circle drawn beneath the image.
 */
package com.obnezo.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // These offsets center the square: a 300x200 source gives size 200, x 50 and y 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

        // createBitmap can return the source itself when the crop covers all of it, so source is
        // recycled only when a new bitmap was made, as Picasso expects when a different bitmap is
        // returned.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Canvas canvas = new Canvas(bitmap);
        float r = size / 2f;

        Paint avatarPaint = new Paint();
        avatarPaint.setColor(Color.WHITE);
        avatarPaint.setAntiAlias(true);
        // The white fill lies under the shader circle, so semi-transparent avatar pixels blend
        // with white rather than with the transparent background.
        canvas.drawCircle(r, r, r, avatarPaint);

        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        avatarPaint.setShader(shader);
        canvas.drawCircle(r, r, r, avatarPaint);

        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "circle";
    }
}
