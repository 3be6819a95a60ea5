/*
 * Static helpers for camera geometry. getOptimalSize picks a supported camera size whose aspect
 * ratio matches the screen. getRealScreenSize measures the full display, with fallbacks for older
 * API levels. getCameraRotation and getDisplayRotation convert the sensor and display orientation
 * to degrees. scaleToAspectRatio grows a preview so it covers a target area. getUploadSize derives
 * an upload size from the screen proportions.
 */
package com.obnezo.app.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import androidx.annotation.NonNull;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class CameraUtil {

    private static final String TAG = "app_" + CameraUtil.class.getSimpleName();

    private static final int DEFAULT_SCREEN_WIDTH_PIXELS = 720;
    private static final int DEFAULT_SCREEN_HEIGHT_PIXELS = 1280;

    /**
     * Largest allowed difference between width/height ratios; for example, 1280x960 (1.33) differs
     * from a 1920x1080 screen (1.78) by 0.44 and is rejected.
     */
    private static final double ASPECT_RATIO_TOLERANCE = 0.2;

    public static final int DEGREES_90 = 90;
    public static final int DEGREES_180 = 180;
    public static final int DEGREES_270 = 270;
    public static final int DEGREES_360 = 360;

    @NonNull
    static public Point getOptimalSize(List<Camera.Size> sizes, Point screenSize) {
        Camera.Size optimalSize = null;

        // The target is treated as landscape, with the longer side as width, so portrait and
        // landscape screens give the same ratio.
        int targetHeight = screenSize.x > screenSize.y ? screenSize.y : screenSize.x;
        int targetWidth = screenSize.x > screenSize.y ? screenSize.x : screenSize.y;
        double targetAspect = (double) targetWidth / (double) targetHeight;

        // The caller's list is sorted in place, so it is reordered after this call.
        Collections.sort(sizes, new SizeComparator());

        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double sizeAspect = (double)size.width / size.height;

            if (Math.abs(sizeAspect - targetAspect) > ASPECT_RATIO_TOLERANCE) {
                continue;
            }

            // Closeness is the distance between a size's height and the target's longer side; only
            // a strictly smaller distance replaces the current choice.
            if (Math.abs(size.height - targetWidth) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetWidth);

                // the first closer size that covers the screen is taken
                if (size.width >= screenSize.x || size.height >= screenSize.y) {
                    break;
                }
            }
        }

        // When no size is within the aspect tolerance, the same closeness rule is applied to every
        // size without any ratio limit.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;

            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetWidth) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetWidth);
                }
            }
        }

        return new Point(optimalSize.width, optimalSize.height);
    }

    public static Point getRealScreenSize(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // The 720x1280 default is returned as is below API 14, and partly or fully when reflection
        // fails. In that case x may already hold the raw width while y keeps the default.
        Point screenSize = new Point(DEFAULT_SCREEN_WIDTH_PIXELS, DEFAULT_SCREEN_HEIGHT_PIXELS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            // From API 17, getRealSize reports the full display size in its current orientation,
            // including system decoration areas.
            display.getRealSize(screenSize);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenSize.x = (Integer) mGetRawW.invoke(display);

                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenSize.y = (Integer) mGetRawH.invoke(display);
            } catch (IllegalAccessException | InvocationTargetException  | NoSuchMethodException e) {
                ;
            }
        }

        return screenSize;
    }

    /**
     * Example: sensor orientation 90 with display rotation 270 gives (90 - 270 + 360) % 360 = 180;
     * adding 360 keeps the result non-negative.
     */
    public static int getCameraRotation(Context context, int cameraId) {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();

        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = getDisplayRotation(context);
        return (info.orientation - rotation + CameraUtil.DEGREES_360) % CameraUtil.DEGREES_360;
    }

    public static int getDisplayRotation(Context context) {
        int degrees = 0;
        // A null context is treated as no rotation, returning 0 degrees.
        int rotation = context != null ? ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() : 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = CameraUtil.DEGREES_90; break;
            case Surface.ROTATION_180: degrees = CameraUtil.DEGREES_180; break;
            case Surface.ROTATION_270: degrees = CameraUtil.DEGREES_270; break;
        }

        return degrees;
    }

    /**
     * The result is portrait, with x as the short side. Example: source 1280x720 and target
     * 1080x2160 give multipliers 1.5 and 1.6875, so the point is 1215x2160. The factor is at least
     * 1, so the source is never shrunk.
     */
    public static Point scaleToAspectRatio(Point sourceSize, Point targetSize) {
        int sourceHeight = sourceSize.y < sourceSize.x ? sourceSize.y : sourceSize.x;
        int sourceWidth = sourceSize.y < sourceSize.x ? sourceSize.x : sourceSize.y;
        int targetHeight = targetSize.x > targetSize.y ? targetSize.y : targetSize.x;
        int targetWidth = targetSize.x > targetSize.y ? targetSize.x : targetSize.y;

        float multiplierH = (float)targetHeight / sourceHeight;
        float multiplierW = (float)targetWidth / sourceWidth;
        float multiplier = Math.max(1f, Math.max(multiplierH, multiplierW));

        return new Point((int)(sourceHeight * multiplier), (int)(sourceWidth * multiplier));
    }

    public static @NonNull Point getUploadSize(@NonNull Context ctx) {
        final int STANDARD_SIZE = 1280;

        // from screen dimensions, decreasing by narrowing the wider side and keep the longer side fixed;
        Point origScreenSize = CameraUtil.getRealScreenSize(ctx);

        // calculate aspect ratio
        float aspectRatio = (float)origScreenSize.y / origScreenSize.x;
        // Width is fixed at 1280 and height follows the screen's y/x ratio. For example, a
        // 1080x1920 portrait screen gives ratio 1.78 and the point 1280x720, while a landscape
        // 1920x1080 screen gives 1280x2275.
        return new Point(STANDARD_SIZE, (int)(STANDARD_SIZE / aspectRatio));
    }
}
