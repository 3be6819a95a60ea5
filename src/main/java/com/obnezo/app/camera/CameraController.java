/*
 * Drives the legacy android.hardware.Camera for one activity and reports results to a
 * CameraListener. open() picks a camera by facing and starts an OpenCameraTask, which opens and
 * configures it off the UI thread; onPostExecute then sets the display orientation and puts a
 * CameraPreview into the camera_preview frame. The state goes CLOSED to OPENING in open() and to
 * OPENED in onPreviewReady, and most public actions do nothing unless it is OPENED. Still
 * pictures, MediaRecorder video and blurred preview snapshots go through camera callbacks and
 * thread-pool AsyncTasks. cameraLock is held wherever camera, cameraTask or mediaRecorder are
 * swapped or used across threads.
 */
package com.obnezo.app.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.obnezo.app.R;
import com.obnezo.app.media.MediaHandler;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.util.ImageUtils;
import com.obnezo.app.util.OrientationSensor;
import com.obnezo.app.util.PreferencesStorage;

import java.io.IOException;
import java.util.List;

/**
 * As the CameraPreview listener it learns when the surface is ready and the state can become
 * OPENED; as the orientation listener it keeps deviceOrientation current for picture rotation and
 * the video orientation hint.
 */
public class CameraController implements CameraPreview.PreviewListener,
            OrientationSensor.Listener {

    private static final String TAG = "app_CameraController";

    public static final float FLIP_FACTOR_FRONT_CAMERA = 1;
    public static final float FLIP_FACTOR_BACK_CAMERA = -1;

    /**
     * Applied to every opened camera in handleOpenCameraTaskBackground, so saved pictures are
     * encoded at the highest JPEG quality.
     */
    private static final int ORIGINAL_JPEG_QUALITY = 100;
    /**
     * Snapshot frames are scaled by 1/8 on each axis, so a 640x480 preview frame becomes 80x60 (or
     * 60x80 once rotated) before blurring.
     */
    private static final int SNAPSHOT_DOWNSCALE_FACTOR = 8;
    /**
     * Radius passed to ImageUtils.blur for the downscaled snapshot.
     */
    private static final int SNAPSHOT_BLUR_RADIUS = 8;
    /**
     * Returned by findCameraId when no camera has the wanted facing, and written to cameraId by
     * close().
     */
    public static final int CAMERA_CLOSED_ID = -1;

    /**
     * CLOSED means no camera is held, OPENING means OpenCameraTask is running, and OPENED means
     * the preview surface is ready and the camera can be used.
     */
    public enum State {
        CLOSED,
        OPENING,
        OPENED
    }

    /**
     * Not guarded by cameraLock; it is written by open, close, the open task's onPostExecute and
     * onPreviewReady.
     */
    private State state;
    /**
     * Serialises access to camera, cameraTask and mediaRecorder between the UI thread and the open
     * task's callbacks; the nested close() call inside onCancelled works because Java monitors are
     * reentrant.
     */
    private final Object cameraLock = new Object();
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private Uri videoUri;
    /**
     * Package-private; holds the opened camera's id only after onPostExecute, and CAMERA_CLOSED_ID
     * otherwise, including while OPENING.
     */
    int cameraId;
    private int facing;
    /**
     * Clockwise device rotation in degrees (0, 90, 180 or 270 for the usual sensor values),
     * converted in onOrientationChange.
     */
    private int deviceOrientation;
    /**
     * Computed by CameraUtil during the background open; takePicture combines it with
     * deviceOrientation.
     */
    private int cameraRotation;
    private String flashMode;
    private boolean hasFlash;
    private boolean flashAutoSupported;
    private boolean flashOffSupported;
    private boolean flashOnSupported;
    /**
     * Degrees last passed to Camera.setDisplayOrientation; requestSnapshot copies it so the
     * snapshot can be turned the same way.
     */
    private int displayOrientation;
    private boolean autofocusSupported;
    /**
     * True from autofocus() until the callback fires, so a second tap does not start an
     * overlapping autoFocus.
     */
    boolean autofocusing;
    private boolean autoAntibandingSupported;
    private boolean autoWhitebalanceSupported;
    final Activity activity;
    final CameraListener listener;
    private CameraPreview cameraPreview;
    /**
     * Only non-null while an open is in flight; close() cancels it and onCancelled clears it.
     */
    private OpenCameraTask cameraTask;
    /**
     * Replaced on each requestSnapshot and read later by the background snapshot task.
     */
    private PreviewSnapshotParams previewSnapshotParams;

    /**
     * The flag is cleared whether focusing succeeded or not, so autofocus can be retried.
     */
    private Camera.AutoFocusCallback autofocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autofocusing = false;
        }
    };

    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            if (listener != null) {
                listener.onShutter();
            }
        }
    };

    /**
     * Passed as the JPEG callback in takePicture; the encoded bytes are handed to
     * CameraPictureProcessor on the thread pool, which reports to the same listener.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            new CameraPictureProcessor(activity, listener)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    };

    /**
     * Registered as a one-shot callback in onPreviewReady, so the first delivered frame tells the
     * listener the camera is ready; the frame data is ignored.
     */
    private Camera.PreviewCallback previewReadyCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (listener != null) {
                listener.onCameraReady(cameraId);
            }
        }
    };

    /**
     * One-shot callback set by requestSnapshot: the frame is converted and blurred in
     * doInBackground, and the result goes to the listener from onPostExecute on the UI thread.
     */
    private Camera.PreviewCallback snapshotCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            new AsyncTask<byte[], Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(byte[]... data) {
                    return handleSnapshotTaskBackground(data[0]);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    handleSnapshotTaskResult(result);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    };

    /**
     * Snapshot of the camera settings taken at request time, so the background conversion works
     * with values that match the captured frame.
     */
    class PreviewSnapshotParams {
        int cameraId;
        int facing;
        int displayOrientation;
        int previewFormat;
        Camera.Size previewSize;

        private PreviewSnapshotParams() {}
    }

    /**
     * Opens the camera off the UI thread; the result is published in onPostExecute or released in
     * onCancelled if close() cancelled the task meanwhile.
     */
    class OpenCameraTask extends AsyncTask<Integer, Void, Camera> {
        private int cameraIdToOpen = CAMERA_CLOSED_ID;

        private OpenCameraTask() {}

        @Override
        protected Camera doInBackground(Integer... args) {
            // Kept in a field because onPostExecute must publish the same id along with the
            // camera.
            cameraIdToOpen = args[0].intValue();
            Camera camera = null;
            try {
                // Camera.open throws a RuntimeException when the camera is busy or unavailable;
                // the task then returns null and onPostExecute reports the error.
                camera = Camera.open(cameraIdToOpen);
                if (camera != null) {
                    // Feature detection and parameter setup happen here so the UI thread is not
                    // blocked by getParameters/setParameters.
                    handleOpenCameraTaskBackground(camera, cameraIdToOpen, activity);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Error opening camera", e);
            }
            return camera;
        }

        @Override
        protected void onCancelled(Camera result) {
            // Runs instead of onPostExecute once close() has cancelled the task. The Camera
            // returned by doInBackground is not assigned here but released.
            if (result != null) {
                result.release();
            }
            synchronized (cameraLock) {
                cameraTask = null;
                close();
            }
        }

        @Override
        protected void onPostExecute(Camera result) {
            // camera and cameraId are published together under the lock so close() sees a
            // consistent pair.
            synchronized (cameraLock) {
                cameraId = cameraIdToOpen;
                camera = result;
            }

            // If close() ran while the task worked, state is no longer OPENING and the else branch
            // releases the camera just assigned; a null listener also leads to close.
            if (state == State.OPENING && listener != null) {
                if (result == null) {
                    // Back to CLOSED so open() may be called again.
                    state = State.CLOSED;
                    listener.onCameraError(cameraId);
                } else {
                    // Must run after cameraId is set, because it queries CameraInfo for that id.
                    setDisplayOrientation();

                    Point previewSize = CameraUtil.getRealScreenSize(activity);
                    // The preview gets this controller as its listener, so its surface readiness
                    // reaches onPreviewReady and moves the state to OPENED.
                    cameraPreview = new CameraPreview(activity, camera, CameraController.this, previewSize);
                    FrameLayout previewFrame = (FrameLayout) activity.findViewById(R.id.camera_preview);
                    // Clearing the frame first means a preview from an earlier open is replaced
                    // rather than stacked.
                    previewFrame.removeAllViews();
                    previewFrame.addView(cameraPreview);
                }

            } else {
                close();
            }
        }
    }

    public CameraController(Activity activity, CameraListener listener) {
        this.activity = activity;
        this.listener = listener;

        // A new controller starts CLOSED with no camera, no flash mode and every feature flag
        // false.
        this.cameraId = CAMERA_CLOSED_ID;
        this.camera = null;
        this.flashMode = null;
        this.hasFlash = false;
        this.flashAutoSupported = false;
        this.flashOffSupported = false;
        this.flashOnSupported = false;
        this.autofocusSupported = false;
        this.autofocusing = false;

        this.state = State.CLOSED;
    }

    @UiThread
    void open(int facing) {
        // open() is ignored unless CLOSED; call close() first to switch cameras.
        if (state != State.CLOSED) {
            Log.i(TAG, "already opened or opening, close first");
            return;
        }

        final int cameraId = findCameraId(facing);
        // With no camera of that facing the method returns silently, the state stays CLOSED and
        // the listener is not told.
        if(cameraId < 0) {
            return;
        }

        state = State.OPENING;

        // Stored before the task starts because handleOpenCameraTaskBackground reads facing to
        // choose the flash preference key.
        this.facing = facing;
        // Flags are reset so values from a previously opened camera are not used before the task
        // refreshes them.
        autofocusing = false;
        autofocusSupported = false;
        hasFlash = false;
        flashAutoSupported = false;
        flashOffSupported = false;
        flashOnSupported = false;
        autoAntibandingSupported = false;
        autoWhitebalanceSupported = false;

        synchronized (cameraLock) {
            cameraTask = new OpenCameraTask();
            cameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cameraId);
        }
    }

    public State getState(){
        return state;
    }

    @UiThread
    void close() {
        // Setting CLOSED first makes a still-running open task release its camera in onPostExecute
        // instead of showing it.
        state = State.CLOSED;

        synchronized (cameraLock) {
            // Recording is stopped before the camera is released, since the recorder uses that
            // camera.
            closeVideo();
            cameraId = CAMERA_CLOSED_ID;
            if (cameraTask != null) {
                // A cancelled task runs onCancelled instead of onPostExecute, which releases the
                // camera it opened and calls close() again.
                cameraTask.cancel(true);
            }
            if (camera != null) {
                // The preview callback and the surface callback are removed before stopping, so no
                // frame or surface event reaches a released camera.
                camera.setPreviewCallback(null);
                if (cameraPreview != null) {
                    cameraPreview.getHolder().removeCallback(cameraPreview);
                }
                camera.stopPreview();
                camera.release(); // unlocks camera
                camera = null;
            }
        }
    }

    @UiThread
    private void closeVideo() {
        synchronized (cameraLock) {
            if (mediaRecorder != null) {
                try {
                    try {
                        // stop() throws a RuntimeException when nothing valid was recorded, for
                        // example when stopped right after start; it is swallowed so reset and
                        // release still run.
                        mediaRecorder.stop();
                    } catch (RuntimeException ex) {
                        // ignored
                    }
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                } catch (IllegalStateException ex) {
                    Log.e(TAG, "Could not stop mediaRecorder", ex);
                }
            }
        }
    }

    @UiThread
    public void startPreview() {
        // Like stopPreview, autofocus and takePicture, this does nothing unless the state is
        // OPENED.
        if (state == State.OPENED) {
            camera.startPreview();
        }
    }

    @UiThread
    public void stopPreview() {
        if (state == State.OPENED) {
            camera.stopPreview();
        }
    }

    @UiThread
    public void autofocus() {
        if ((state == State.OPENED) && autofocusSupported && !autofocusing) {
            autofocusing = true;
            camera.autoFocus(autofocusCallback);
        }
    }

    @UiThread
    public void takePicture() {
        if (state == State.OPENED) {
            Camera.Parameters params = camera.getParameters();

            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front and back sensors turn opposite ways against the device; for example a back
                // camera with cameraRotation 90 and deviceOrientation 270 gives (90 + 270) % 360 =
                // 0, and a front camera with 270 and 90 gives (270 - 90 + 360) % 360 = 180; the
                // +360 keeps the value non-negative.
                params.setRotation((cameraRotation - deviceOrientation + 360) % 360);
            } else
                params.setRotation((cameraRotation + deviceOrientation) % 360);

            camera.setParameters(params);
            // No raw callback is passed; only the shutter and JPEG callbacks are used.
            camera.takePicture(shutterCallback, null, pictureCallback);
        }
    }

    @UiThread
    public void takeVideoStart() {
        if (state == State.OPENED) {
            // Kept in a field because takeVideoEnd passes the same Uri to CameraVideoProcessor.
            videoUri = MediaHandler.getNewVideoUri(activity);
            if (videoUri == null) {
                Log.e(TAG, "Cannot get Uri for video");
                return;
            }

            synchronized (cameraLock) {
                // A second call while recording does nothing, because a recorder already exists.
                if (mediaRecorder == null) {
                    Camera.Parameters params = camera.getParameters();
                    Point size = getOptimalVideoSize(params, activity);

                    CamcorderProfile profile;
                    // QUALITY_HIGH is used when the camera has it, otherwise QUALITY_LOW.
                    if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH))
                        profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                    else
                        profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);

                    if (profile == null) {
                        Log.e(TAG, "No camcorder profile available");
                        // Returning here happens before camera.unlock, so the camera stays locked
                        // and usable.
                        return;
                    }

                    // The camera must be unlocked before MediaRecorder.setCamera so the recorder
                    // can take it over; takeVideoEnd locks it again.
                    camera.unlock();

                    mediaRecorder = new MediaRecorder();
                    mediaRecorder.setCamera(camera);

                    // Set sources
                    {
                        // Sources must be set before the output format and encoders, which
                        // setProfile or the later setters define.
                        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

                        // setProfile also configures audio encoding, which needs an audio source;
                        // without the RECORD_AUDIO permission the video-only fields of the profile
                        // are set one by one instead.
                        if (PermissionManager.check(activity.getApplicationContext(), "android.permission.RECORD_AUDIO")) {
                            // audio, use default profile
                            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                            mediaRecorder.setProfile(profile);
                            mediaRecorder.setVideoSize(size.x, size.y);
                        } else {
                            // no audio
                            mediaRecorder.setOutputFormat(profile.fileFormat);
                            mediaRecorder.setVideoEncoder(profile.videoCodec);
                            mediaRecorder.setVideoSize(size.x, size.y);
                            mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                            mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                        }
                    }

                    // Set orientation hint
                    {
                        // The orientation hint uses the latest device orientation, so players
                        // rotate the clip to match how the device was held.
                        mediaRecorder.setOrientationHint(deviceOrientation);
                    }

                    // Set output file
                    mediaRecorder.setOutputFile(videoUri.getPath());

                    // Set the preview output
                    mediaRecorder.setPreviewDisplay(cameraPreview.getHolder().getSurface());

                    try {
                        // prepare() must come after every setter; on failure the recorder is
                        // released and cleared so a later start can try again.
                        mediaRecorder.prepare();
                        mediaRecorder.start();
                    } catch (IOException ex) {
                        Log.e(TAG, "Error starting video", ex);
                        mediaRecorder.release();
                        mediaRecorder = null;
                    } catch (IllegalStateException ex) {
                        Log.e(TAG, "Error starting video", ex);
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                }
            }
        }
    }

    @UiThread
    public void takeVideoEnd() {
        if (state == State.OPENED) {
            synchronized (cameraLock) {
                if (mediaRecorder != null) {
                    // After closeVideo releases the recorder, lock() gives the camera back to this
                    // process for preview and pictures.
                    closeVideo();
                    if (camera != null)
                        camera.lock();
                }
                // The video processor runs under the lock with the Uri chosen in takeVideoStart
                // and reports through the listener.
                new CameraVideoProcessor(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoUri);
            }
        }
    }

    // Called in background thread!!!
    private void handleOpenCameraTaskBackground(@NonNull Camera tmpCamera, int tmpCameraId, @NonNull Context context) {

        // Runs on the open task's thread. Feature flags are detected first because the default
        // parameters and the flash restore depend on them; all changes go into one Parameters
        // object and are applied with a single setParameters call at the end.
        Camera.Parameters params = tmpCamera.getParameters();

        updateSupportedFeatures(params);

        setCameraDefaultParameters(params);

        restoreUserAdjustableParameters(params, facing);

        {
            // Saved in a field as well, because takePicture adds the device orientation to it
            // later.
            cameraRotation = CameraUtil.getCameraRotation(activity, tmpCameraId);
            params.setRotation(cameraRotation);
        }

        {
            // The picture size comes from CameraUtil.getOptimalSize, picking among the supported
            // sizes against the upload size for this context.
            Point size = getOptimalPictureSize(params, context);
            params.setPictureSize(size.x, size.y);
            params.setJpegQuality(ORIGINAL_JPEG_QUALITY);
        }

        tmpCamera.setParameters(params);
    }

    @Override
    public void onPreviewReady() {
        // The surface is ready, so the actions guarded by OPENED now work.
        state = State.OPENED;

        synchronized (cameraLock) {
            if (camera != null) {
                camera.startPreview();
                // Set after startPreview so the first real frame triggers onCameraReady.
                camera.setOneShotPreviewCallback(previewReadyCallback);
            }
        }
    }

    private void updateSupportedFeatures(Camera.Parameters params) {
        hasFlash = false;
        flashAutoSupported = false;
        flashOffSupported = false;
        flashOnSupported = false;
        // A null list means the camera has no flash; a non-null list sets hasFlash even if it only
        // holds modes other than auto, off or on.
        List<String> list = params.getSupportedFlashModes();
        if(list != null) {
            hasFlash = true;
            for(String s : list) {
                if(Camera.Parameters.FLASH_MODE_AUTO.equals(s)) {
                    flashAutoSupported = true;
                } else if(Camera.Parameters.FLASH_MODE_OFF.equals(s)) {
                    flashOffSupported = true;
                } else if(Camera.Parameters.FLASH_MODE_ON.equals(s)) {
                    flashOnSupported = true;
                }
            }
        }

        autofocusSupported = false;
        {
            List<String> modes = params.getSupportedFocusModes();
            for (String mode : modes) {
                if (Camera.Parameters.FOCUS_MODE_AUTO.equals(mode)) {
                    autofocusSupported = true;
                    break;
                }
            }
        }

        autoAntibandingSupported = false;
        {
            List<String> modes = params.getSupportedAntibanding();
            if((modes != null) && (!modes.isEmpty())) {
                for (String mode : modes) {
                    if (Camera.Parameters.ANTIBANDING_AUTO.equals(mode)) {
                        autoAntibandingSupported = true;
                        break;
                    }
                }
            }
        }

        autoWhitebalanceSupported = false;
        {
            List<String> modes = params.getSupportedWhiteBalance();
            if((modes != null) && (!modes.isEmpty())) {
                for (String mode : modes) {
                    if (Camera.Parameters.WHITE_BALANCE_AUTO.equals(mode)) {
                        autoWhitebalanceSupported = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Prefers auto, then off, then on, and returns null when none is supported.
     */
    private String getDefaultFlashMode() {
        if(flashAutoSupported) {
            return Camera.Parameters.FLASH_MODE_AUTO;
        } else if(flashOffSupported) {
            return Camera.Parameters.FLASH_MODE_OFF;
        } else if(flashOnSupported) {
            return Camera.Parameters.FLASH_MODE_ON;
        } else {
            return null;// flash not supported
        }
    }

    private void setCameraDefaultParameters(Camera.Parameters params) {
        if (autoAntibandingSupported)
            params.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);

        if (autoWhitebalanceSupported)
            params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    /**
     * Flash mode is kept per facing, under the same preference keys that setFlashMode writes, so a
     * user choice survives reopening; without a flash flashMode stays null.
     */
    private void restoreUserAdjustableParameters(Camera.Parameters params, int facing) {
        flashMode = null;

        // Restore flash mode
        if (hasFlash) {
            String flashModeKey = "cameraflashmodeback";
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                flashModeKey = "cameraflashmodefront";

            flashMode = PreferencesStorage.getString(activity, flashModeKey, getDefaultFlashMode());

            if (flashMode != null)
                params.setFlashMode(flashMode);
        }
    }

    // Called in background thread!!!
    @NonNull
    private static Point getOptimalPictureSize(@NonNull Camera.Parameters params, @NonNull Context context) {
        Point wantSize = CameraUtil.getUploadSize(context);
        java.util.List<Camera.Size> sizes = params.getSupportedPictureSizes();
        return CameraUtil.getOptimalSize(sizes, wantSize);
    }

    @NonNull
    private static Point getOptimalVideoSize(@NonNull Camera.Parameters params, @NonNull Context context) {
        Point wantSize = CameraUtil.getUploadSize(context);
        java.util.List<Camera.Size> sizes = params.getSupportedVideoSizes();
        // Camera.Parameters returns null here when video and preview use the same sizes, so the
        // preview sizes are used instead.
        if (sizes == null)
            sizes = params.getSupportedPreviewSizes();// fall back
        return CameraUtil.getOptimalSize(sizes, wantSize);
    }

    /**
     * For example a back camera with sensor orientation 90 and display rotation 0 gives 90; a
     * front camera with 270 and 0 gives 270, then (360 - 270) % 360 = 90 to undo the mirror.
     */
    private void setDisplayOrientation() {
        int rotation = CameraUtil.getDisplayRotation(activity);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int degrees = 0;
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360; // compensate the mirror
        } else {
            degrees = (info.orientation - rotation + 360) % 360;
        }
        displayOrientation = degrees;
        camera.setDisplayOrientation(degrees);
    }

    /**
     * Returns the first camera whose facing matches, or CAMERA_CLOSED_ID when none does, including
     * when the device reports no cameras.
     */
    private static int findCameraId(final int facing) {
        final int numCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing)
                return i;
        }
        return CAMERA_CLOSED_ID;
    }

    @UiThread
    public void requestSnapshot() {
        if (state == State.OPENED) {
            // A fresh params object is made each time, so a task already running keeps the object
            // it started with.
            previewSnapshotParams = new PreviewSnapshotParams();
            previewSnapshotParams.cameraId = cameraId;
            previewSnapshotParams.facing = facing;
            previewSnapshotParams.displayOrientation = displayOrientation;

            synchronized (cameraLock) {
                if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    previewSnapshotParams.previewFormat = params.getPreviewFormat();
                    previewSnapshotParams.previewSize = params.getPreviewSize();

                    // The request only works if the camera is present; otherwise no frame arrives
                    // and the listener is not called.
                    camera.setOneShotPreviewCallback(snapshotCallback);
                }
            }
        }
    }

    /**
     * Converts, downscales and blurs a preview frame; an OutOfMemoryError yields null, and the
     * full-size bitmap is recycled as soon as the small copy exists.
     */
    final Bitmap handleSnapshotTaskBackground(byte[] data) {
        Bitmap result = null;
        try {
            Bitmap bitmap = convertPreviewFrameToBitmap(data, previewSnapshotParams, activity);
            if (bitmap != null) {
                Bitmap preview = processPreviewForBlur(bitmap, previewSnapshotParams);
                bitmap.recycle();
                if (preview != null) {
                    result = ImageUtils.getInstance(activity).blur(preview, SNAPSHOT_BLUR_RADIUS,
                            true);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    // returns null on error
    private static Bitmap convertPreviewFrameToBitmap(@NonNull byte[] data,
            @NonNull PreviewSnapshotParams p, @NonNull Context context) {
        // NV21 frames go through ImageUtils with the recorded preview size; JPEG and RGB_565
        // frames are decoded at RGB_565; other formats are logged and give null.
        Bitmap bitmap = null;
        try {
            int imageFormat = p.previewFormat;
            if (imageFormat == ImageFormat.NV21) {
                bitmap = ImageUtils.getInstance(context).convertYUV420_NV21toBitmap(data,
                        p.previewSize.width, p.previewSize.height);
            } else if ((imageFormat == ImageFormat.JPEG) || (imageFormat == ImageFormat.RGB_565))
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } else {
                Log.w(TAG, "previewFormat not supported, format=" + imageFormat);
            }
        } catch (OutOfMemoryError e) {
            // Intentionally blank
        }
        return bitmap;
    }

    /**
     * Rotates first, then scales by 1/8 and mirrors x for the front camera; createBitmap sizes the
     * result from the mapped bounds, so a 640x480 frame at displayOrientation 90 becomes 60x80,
     * and the final translate does not shift the content.
     */
    private static Bitmap processPreviewForBlur(@NonNull Bitmap source,
            @NonNull PreviewSnapshotParams p) {
        Bitmap blurInput = null;
        try {
            float scale = 1.0f / (float) SNAPSHOT_DOWNSCALE_FACTOR;
            // mirror the front camera image
            float flip = (p.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? -1.0f : 1.0f;
            int rotate = p.displayOrientation;
            if (p.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For a front camera displayOrientation was already mirrored, so for example 90
                // turns into 270 here; a value of 0 gives 360, which is the same as no rotation.
                rotate = 360 - rotate;// compensate the mirror
            }
            int imageWidth = source.getWidth();
            int imageHeight = source.getHeight();
            Matrix matrix = new Matrix();
            matrix.preRotate(rotate);
            matrix.postScale(flip * scale, scale);
            matrix.postTranslate(imageWidth / 2.0f, imageHeight / 2.0f);
            blurInput = Bitmap.createBitmap(source, 0, 0, imageWidth, imageHeight, matrix, false);
        } catch (OutOfMemoryError e) {
            // Intentionally blank
        }
        return blurInput;
    }

    /**
     * Runs from onPostExecute on the UI thread and passes the bitmap on even when it is null.
     */
    final void handleSnapshotTaskResult(Bitmap result) {
        if (listener != null)
            listener.onSnapshotProcessed(result);
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(String flashMode){
        // Null or empty modes are rejected before the camera is touched.
        if(TextUtils.isEmpty(flashMode)){
            Log.e(TAG, "parameter cannot be empty or null");
        } else {
            synchronized (cameraLock){
                if(camera == null){
                    // Without an open camera nothing is applied, stored or cached.
                    return;
                }
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(flashMode);
                camera.setParameters(params);
            }
            // The mode is applied to the camera either way, but only stored and cached when the
            // camera reports a flash; the key depends on facing so front and back keep separate
            // choices.
            if(!hasFlash){
                Log.e(TAG, "this camera doesn't have a flash");
            } else {
                String prefName = (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? "cameraflashmodefront"
                        : "cameraflashmodeback";
                PreferencesStorage.storeString(activity, prefName, flashMode);
                this.flashMode = flashMode;
            }
        }
    }

    public boolean hasFlash(){
        return hasFlash;
    }

    public boolean isFlashAutoSupported(){
        return  flashAutoSupported;
    }
    public boolean isFlashOffSupported(){
        return  flashOffSupported;
    }
    public boolean isFlashOnSupported(){
        return  flashOnSupported;
    }

    @Override
    public void onOrientationChange(final int orientation) {
        // The result feeds takePicture's rotation and the video orientation hint.
        switch(orientation) {
            case 90:
                // counter-clockwise value converted to clockwise
                deviceOrientation = 270;
                break;
            case 270:
                // same as above, but reversed
                deviceOrientation = 90;
                break;
            default:
                // 0 and 180 do not need to be reversed
                deviceOrientation = orientation;
                break;
        }
    }

}
