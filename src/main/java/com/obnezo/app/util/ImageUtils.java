/*
 * Offers image helpers: a blur and an NV21-to-bitmap conversion that run on one shared
 * RenderScript context, and Picasso loading of a file into an ImageView. getInstance must be
 * called before the conversions, because it creates that context and stores it in a static field.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageUtils {
    private static final String TAG = "app_ImageUtils";

    private static ImageUtils instance = null;
    private static RenderScript renderScriptInstance = null;

    /**
     * Creates the RenderScript context from the application context, so the singleton does not
     * hold on to an Activity. Later calls ignore their context argument.
     */
    public static synchronized ImageUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtils();
            renderScriptInstance = RenderScript.create(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns a blurred mutable ARGB_8888 copy of sourceBitmap. On a zero size, a failed copy or
     * an OutOfMemoryError it returns sourceBitmap itself, not recycled even when del is true. When
     * del is true and a blurred copy comes back, the caller must stop using sourceBitmap.
     */
    public Bitmap blur(Bitmap sourceBitmap, int radius, boolean del) {
        if (sourceBitmap == null) {
            return null;
        }

        Bitmap temp = null;

        try {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();

            if (width == 0 || height == 0) {
                Log.e(TAG, "sourceBitmap or destView has invalid dimensions");
                return sourceBitmap;
            }

            temp = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

            if (temp == null) {
                return sourceBitmap;
            }

            // The blur reads the untouched source and writes into temp. The output allocation
            // reuses the input's type, so its size matches temp.
            Allocation inAlloc = Allocation.createFromBitmap(
                renderScriptInstance,
                sourceBitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            );

            Type t = inAlloc.getType();
            // If the allocation has no type, the blur is skipped and temp is returned as an
            // unblurred copy.
            if (t != null) {
                Allocation outAlloc = Allocation.createTyped(renderScriptInstance, t);

                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(
                    renderScriptInstance,
                    Element.U8_4(renderScriptInstance)
                );

                // ScriptIntrinsicBlur accepts radii greater than 0 and up to 25.
                script.setRadius(radius);
                script.setInput(inAlloc);

                /**
                 * when the script intrinsic is complete the output of the ScriptC invocation can
                 * be retrieved from the the Allocation that was provided
                 */
                script.forEach(outAlloc);
                outAlloc.copyTo(temp);
                outAlloc.destroy();
                script.destroy();
            }
            inAlloc.destroy();
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
            if (temp != null) {
                temp.recycle();
            }
            return sourceBitmap;
        }

        if (del) {
            sourceBitmap.recycle();
        }

        return temp;
    }

    /**
     * Converts a YUV 420 frame in NV21 layout to an ARGB_8888 bitmap of width by height. Returns
     * null for null data or a zero dimension. If memory runs out after the bitmap is created, that
     * bitmap is returned without the converted pixels.
     */
    public Bitmap convertYUV420_NV21toBitmap(byte[] nv21data, int width, int height) {
        if (nv21data == null) {
            Log.e(TAG, "invalid parameter, nv21data cannot be null");
            return null;
        }

        if (width == 0 || height == 0) {
            Log.e(TAG, "invalid dimensions: (w,h): (" + width + "," + height + ")");
            return null;
        }

        Bitmap destBitmap = null;

        try {
            destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            ScriptIntrinsicYuvToRGB script = ScriptIntrinsicYuvToRGB.create(
                renderScriptInstance,
                Element.U8_4(renderScriptInstance)
            );

            // The input is a flat byte allocation that holds the whole NV21 array. The output is a
            // width by height RGBA grid matching the bitmap.
            Type.Builder yuvType = new Type.Builder(renderScriptInstance, Element.U8(renderScriptInstance))
                .setX(nv21data.length);
            Allocation in = Allocation.createTyped(renderScriptInstance, yuvType.create(), Allocation.USAGE_SCRIPT);

            Type.Builder rgbaType = new Type.Builder(renderScriptInstance, Element.RGBA_8888(renderScriptInstance))
                .setX(width)
                .setY(height);
            Allocation out = Allocation.createTyped(renderScriptInstance, rgbaType.create(), Allocation.USAGE_SCRIPT);

            in.copyFrom(nv21data);

            script.setInput(in);
            script.forEach(out);

            out.copyTo(destBitmap);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
        }

        return destBitmap;
    }

    public void showImage(ImageView destView, String imagePath) {
        if (destView != null && imagePath != null) {
            Picasso picasso = Picasso.with(destView.getContext());

            // Cancelling any pending load into this view first keeps an earlier, slower request
            // from replacing the new image.
            picasso.cancelRequest(destView);

            // resize image to fill entire view
            int possibleSize = Math.min(destView.getWidth(), destView.getHeight());

            // The square target uses the smaller view side, which is 0 while the view has not been
            // laid out; in that case the target size is taken from the view once it is laid out.
            RequestCreator creator = picasso.load(Uri.fromFile(new File(imagePath)));
            if (possibleSize > 0) {
                creator.resize(possibleSize, possibleSize);
            } else {
                creator.fit();
            }
            creator.centerInside()
                .noFade()
                .into(destView);
        }
    }

}
