/*
 * Callbacks through which camera code reports readiness, open errors, shutter, saved pictures and
 * blurred snapshots.
 */
package com.obnezo.app.camera;

import android.graphics.Bitmap;

public interface CameraListener {

    void onCameraReady(int cameraId);

    void onCameraError(int cameraId);

    void onShutter();

    void onPictureSaved(MediaItem mi);

    void onSnapshotProcessed(Bitmap bitmap);
}
