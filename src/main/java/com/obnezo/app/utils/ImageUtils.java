/*
 * Image helpers: building a black color with alpha, recoloring drawables in place, and a
 * RenderScript Gaussian blur. The RenderScript context is static and is created together with the
 * singleton in getInstance, so getInstance must run before blurBitmap. The static helpers need
 * neither.
 */
package com.obnezo.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.Type;

import unnamed.CompositeFactory;

public class ImageUtils {

    /**
     * Created once, from the application context, so it does not hold on to an activity.
     */
    public static RenderScript renderScript;
    public static ImageUtils instance;

    public enum FilterEnum {
        ORIGINAL, INVERT, GRAYSCALE, SEPIA, VIGNETTE, BRIGHTNESS, SKETCH, BLUR
    }

    public static synchronized ImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtils();
            renderScript = RenderScript.create(context.getApplicationContext());
        }
        return instance;
    }

    // Black color whose alpha is the given percentage
    public static int percentToColor(int percent) {
        // Percent 0 to 100 maps to alpha 0 to 255, truncated: 50 gives 127.5, then 127, hex 7F,
        // producing #7F000000.
        int alpha = (int) ((percent / 100f) * 255);
        return Color.parseColor(CompositeFactory.startBuilder("#").append(String.format("%02X", alpha)).append("000000").toString());
    }

    public static void setDrawableColor(int color, Drawable drawableBackground) {
        // mutate() keeps the color change from reaching other drawables that share the same
        // constant state; types other than these three are left untouched.
        if (drawableBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) drawableBackground.mutate()).getPaint().setColor(color);
        } else if (drawableBackground instanceof GradientDrawable) {
            ((GradientDrawable) drawableBackground.mutate()).setColor(color);
        } else if (drawableBackground instanceof ColorDrawable) {
            ((ColorDrawable) drawableBackground.mutate()).setColor(color);
        }
    }

    public static void setDrawableStroke(int w, int color, Drawable drawableBackground) {
        // Only a GradientDrawable gets a stroke; the other branches change nothing.
        if (drawableBackground instanceof ShapeDrawable) {
        } else if (drawableBackground instanceof GradientDrawable) {
            ((GradientDrawable) drawableBackground.mutate()).setStroke(w, color);
        } else if (drawableBackground instanceof ColorDrawable) {
        }
    }

    public Bitmap blurBitmap(Bitmap bitmap, int radius, boolean recycleInputBitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // An empty bitmap here, or a failed copy below, returns the input itself without
            // recycling it, even when recycleInputBitmap is set.
            if (width == 0 || height == 0) {
                return bitmap;
            }
            // The blur writes into this mutable ARGB_8888 copy, which matches the four-byte U8_4
            // element the script uses.
            out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (out == null) {
                return bitmap;
            }

            Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Type type = input.getType();
            // If the allocation has no type, the copy is returned unblurred.
            if (type != null) {
                Allocation output = Allocation.createTyped(renderScript, type);
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
                // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw, and
                // only OutOfMemoryError is caught here.
                script.setRadius(radius);
                script.setInput(input);
                script.forEach(output);
                output.copyTo(out);
                output.destroy();
                script.destroy();
            }
            input.destroy();

        } catch (OutOfMemoryError e) {
            if (out != null) {
                out.recycle();
            }
            return bitmap;
        }

        if (recycleInputBitmap) {
            bitmap.recycle();
        }

        return out;
    }
}
