/*
 * Shows the live camera image in a SurfaceView. The constructor registers the view as its own
 * surface callback. When the surface is created or changed, setupWithSurface applies a preview
 * format, attaches the display and calls PreviewListener.onPreviewReady. It does not start the
 * preview itself. On the first measure pass, selectPreviewFormat picks a supported preview size
 * close to the target size. onMeasure then sizes the view to cover that target while keeping the
 * preview's aspect ratio, and centres it with translation.
 */
package com.obnezo.app.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/** A basic Camera preview class */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "app_" + CameraPreview.class.getSimpleName();

    private Camera camera;
    private PreviewListener listener;
    /**
     * Area the preview must cover, read with x as width and y as height.
     */
    private Point targetPreviewSize;
    /**
     * Chosen preview size; it stays null until the first onMeasure, which calls
     * selectPreviewFormat.
     */
    private Point previewSize;

    public CameraPreview(Context context, Camera camera, PreviewListener listener, Point targetSize) {
        super(context);
        this.camera = camera;
        this.listener = listener;
        this.targetPreviewSize = targetSize;
        SurfaceHolder holder = getHolder();
        // call back when the surface is ready
        holder.addCallback(this);
    }

    private void selectPreviewFormat() {
        Camera.Parameters params = this.camera.getParameters();

        // The camera's supported sizes are ranked against the target size, and the chosen size is
        // written into the parameters before they are applied.
        previewSize = CameraUtil.getOptimalSize(params.getSupportedPreviewSizes(), targetPreviewSize);
        params.setPreviewSize(previewSize.x, previewSize.y);

        setOptimalPreviewFormat(params);

        camera.setParameters(params);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        setupWithSurface(holder);
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // empty. Take care of releasing the Camera preview in your activity.
    }

    /**
     * Called with the new surface size, but the size arguments are not used here: the layout comes
     * from onMeasure, and this only reapplies parameters and reattaches the display.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (holder.getSurface() == null){
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            // Parameters are changed again in setupWithSurface, and the preview is stopped first;
            // an exception here only means no preview was running.
            camera.stopPreview();
        } catch (Exception e){
            // ignore: tried to stop a non-existent preview
        }

        setupWithSurface(holder);
    }

    private void setupWithSurface(SurfaceHolder ho) {
        try {
            Camera.Parameters params = camera.getParameters();
            setOptimalPreviewFormat(params);
            camera.setParameters(params);

            // onPreviewReady is called only after the display is attached; an IOException skips
            // the callback and is only logged.
            camera.setPreviewDisplay(ho);

            listener.onPreviewReady();
        } catch (IOException e) {
            Log.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size comes only from the camera size and
        // targetPreviewSize.
        if (previewSize == null) {
            selectPreviewFormat();
        }
        Point fitPreviewSize = CameraUtil.scaleToAspectRatio(previewSize, targetPreviewSize);
        // Example: preview 1280x720 and target 1080x2160 give fit 1215x2160, so offsetX = 540 -
        // 607 = -67 and offsetY = 0, centring the oversized view over the target.
        int offsetX = targetPreviewSize.x / 2 - fitPreviewSize.x / 2;
        int offsetY = targetPreviewSize.y / 2 - fitPreviewSize.y / 2;
        setTranslationX((float)offsetX);
        setTranslationY((float)offsetY);
        setMeasuredDimension(fitPreviewSize.x, fitPreviewSize.y);
    }

    /**
     * Preference order is RGB_565, then JPEG, then NV21, then the current format. For example,
     * current YV12 with supported [NV21, JPEG] takes NV21 on the first pass and then JPEG, because
     * JPEG may replace anything except RGB_565.
     */
    private void setOptimalPreviewFormat(Camera.Parameters params) {
        int optimalFormat = params.getPreviewFormat();
        for (int supportedFormat : params.getSupportedPreviewFormats()) {
            if(supportedFormat == ImageFormat.RGB_565 && optimalFormat != ImageFormat.RGB_565){
                optimalFormat = supportedFormat;
            }
            if(supportedFormat == ImageFormat.JPEG && optimalFormat != ImageFormat.RGB_565 && optimalFormat != ImageFormat.JPEG){
                optimalFormat = supportedFormat;
            }
            if(supportedFormat == ImageFormat.NV21 && optimalFormat != ImageFormat.RGB_565 && optimalFormat != ImageFormat.JPEG && optimalFormat != ImageFormat.NV21){
                optimalFormat = supportedFormat;
            }
        }
        params.setPreviewFormat(optimalFormat);
    }

    public interface PreviewListener {
        void onPreviewReady();
    }
}
