/*
 * Drives the camera UI as a small state machine over State. It sits on top of a CameraController
 * that does the actual camera work. The hosting Activity must call onCreated once its child views
 * are inflated, because it looks them up, and then forward onResume and onPause. User actions (tap
 * to focus, toggle, capture and preview calls) first check the current state and then call the
 * controller. The controller answers through the CameraListener callbacks, which move the state
 * back to LIVE_VIEW or CLOSED. updateState is the only writer of state and mirrors it to the
 * toolbar. The chosen camera facing is stored in preferences under "camerafacing".
 */
package com.obnezo.app.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.permissions.PermissionManager;
import com.obnezo.app.util.AppUtils;
import com.obnezo.app.util.AnimUtils;
import com.obnezo.app.util.OrientationSensor;
import com.obnezo.app.util.PreferencesStorage;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is the main component for the camera related functionally. It
 * holds the preview frame and the other UI elements that are used to interact
 * with the camera.
 * <p/>
 * The containing activity must forward its onCreate(), onResume() and
 * onPause() events to this view. A <code>PictureListener</code> given in
 * onCreated() is told about pictures that are taken.
 */
public class CameraView extends RelativeLayout implements CameraListener, OrientationSensor.Listener {

    /**
     * Typical flow: CLOSED goes to OPENING on resume, then to LIVE_VIEW on onCameraReady. From
     * LIVE_VIEW it moves to TAKING_PICTURE, TAKING_VIDEO or PREVIEW_STOPPED and back again.
     * onPause sends any active state to CLOSED.
     */
    public enum State {PERMISSIONS_MISSING, CLOSED, OPENING, LIVE_VIEW, TAKING_PICTURE, TAKING_VIDEO, PREVIEW_STOPPED}

    public interface PictureListener {
        void onPictureTaken(MediaItem picture);
    }

    /**
     * True from onCreated until onResume and again after onPause. Controller callbacks check it so
     * they don't touch the UI while the activity is in the background.
     */
    private boolean activityPaused;

    private View cameraDisabledContainer;
    private TextView cameraDisabledText;
    private FrameLayout previewFrame;
    private CameraToolbar cameraToolbar;
    private ImageView overlayImage;

    /**
     * Created in onCreated; every public action dereferences it, so none may be called before
     * onCreated.
     */
    private CameraController cameraController;
    private State state;
    private boolean hasCameraPermission;
    private boolean hasWriteStoragePermission;

    private PictureListener picListener;

    // - 0: rear
    // - 1: front
    private int cameraFacing;

    private static final int DEFAULT_CAMERA_FACING = 0;

    /**
     * Set by toggleCamera and consumed in onSnapshotProcessed, so the camera is switched only
     * after the snapshot overlay covers the preview.
     */
    private boolean toggleRequested;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreated(PictureListener listener) {
        // Starting in the paused state makes callbacks that arrive before onResume skip their UI
        // work.
        this.activityPaused = true;
        updateState(State.PERMISSIONS_MISSING);
        toggleRequested = false;

        // The state set here reaches the toolbar only on a later updateState, because
        // cameraToolbar is still null until initViews runs.
        initPermissions();
        cameraFacing = PreferencesStorage.getInt(getContext(), "camerafacing", DEFAULT_CAMERA_FACING);

        // getContext() must be an Activity, otherwise this cast throws ClassCastException.
        cameraController = new CameraController((Activity) getContext(), this);
        // Must follow controller creation, because initViews passes cameraController to the
        // toolbar.
        initViews();

        picListener = listener;
    }

    public void onResume() {
        activityPaused = false;
        // Permissions are checked again on every resume, so grants made in the app details screen
        // opened by the settings button take effect.
        initPermissions();
        updateCameraDisabledInfo();

        if (hasPermissions()) {
            // The state stays OPENING until the controller calls onCameraReady, which moves it to
            // LIVE_VIEW.
            cameraController.open(cameraFacing);
            updateState(State.OPENING);
        }
    }

    public void onPause() {
        // CLOSED and PERMISSIONS_MISSING have no open camera, so the switch has no case or default
        // for them.
        switch (state) {
            case LIVE_VIEW:
            case OPENING:
            case TAKING_PICTURE:
            case TAKING_VIDEO:
            case PREVIEW_STOPPED:
                cameraController.close();
                updateState(State.CLOSED);
                break;
        }
        activityPaused = true;
    }

    public State getState() {
        return state;
    }

    private void initPermissions() {
        hasWriteStoragePermission = PermissionManager.check(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasCameraPermission = PermissionManager.check(getContext(), Manifest.permission.CAMERA);

        // Both permissions are required; with only one granted, the state is PERMISSIONS_MISSING
        // and onResume never opens the camera.
        if (hasWriteStoragePermission && hasCameraPermission) {
            updateState(State.CLOSED);
        } else {
            updateState(State.PERMISSIONS_MISSING);
        }
    }

    private void updateState(State newState) {
        state = newState;

        if (cameraToolbar != null) {
            cameraToolbar.updateCameraViewState(state);
        }
    }

    private void initViews() {
        cameraDisabledContainer = findViewById(R.id.camera_disabled_container);
        cameraDisabledText = (TextView) findViewById(R.id.camera_disabled_text);

        Button permissionSettingsButton = (Button) findViewById(R.id.camera_permission_settings);
        permissionSettingsButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.openAppDetailsView(getContext());
            }
        });

        previewFrame = (FrameLayout) findViewById(R.id.camera_preview);
        previewFrame.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAutoFocus();
            }
        });

        cameraToolbar = (CameraToolbar) findViewById(R.id.camera_toolbar);
        cameraToolbar.setCameraController(cameraController);

        View toggleButton = findViewById(R.id.camera_toggle_button);

        // The toggle button stays INVISIBLE, still keeping its layout space, when there are fewer
        // than two cameras.
        if (CameraController.getNumberOfCameras() > 1) {
            toggleButton.setVisibility(VISIBLE);
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCamera();
                }
            });
        } else {
            toggleButton.setVisibility(INVISIBLE);
        }

        overlayImage = (ImageView) findViewById(R.id.camera_overlay_image);
    }

    private boolean hasPermissions() {
        return (hasWriteStoragePermission && hasCameraPermission);
    }

    private void updateCameraDisabledInfo() {
        if (hasPermissions()) {
            cameraDisabledContainer.setVisibility(GONE);
            cameraToolbar.setVisibility(View.VISIBLE);
        } else {
            cameraDisabledContainer.setVisibility(VISIBLE);
            cameraToolbar.setVisibility(View.GONE);
            StringBuilder permissionsStringBuilder = new StringBuilder();
            // With both permissions missing, the list reads as the storage name, a comma, then the
            // camera name; with one missing, only that name is listed.
            if (!hasWriteStoragePermission && !hasCameraPermission) {
                permissionsStringBuilder.append(getContext().getString(R.string.app_permission_name_storage))
                        .append(", ")
                        .append(getContext().getString(R.string.app_permission_name_camera));
            } else if (!hasWriteStoragePermission) {
                permissionsStringBuilder.append(getContext().getString(R.string.app_permission_name_storage));
            } else if (!hasCameraPermission) {
                permissionsStringBuilder.append(getContext().getString(R.string.app_permission_name_camera));
            }
            // The joined permission names are the single argument of the localized format string.
            String cameraDisabledInfoMessage = String.format(Locale.getDefault(), getContext().getString(R.string.app_camera_disabled_info_label_fmt), permissionsStringBuilder.toString());
            cameraDisabledText.setText(cameraDisabledInfoMessage);
        }
    }

    public void startPreview() {
        // Only a preview stopped by stopPreview can be restarted; calls in any other state are
        // ignored.
        if (state != State.PREVIEW_STOPPED) {
            return;
        }

        previewFrame.setVisibility(VISIBLE);
        updateState(State.LIVE_VIEW);

        cameraController.startPreview();
    }

    public void stopPreview() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        // The state is switched before the controller stops, so actions that require LIVE_VIEW are
        // refused from this point on.
        updateState(State.PREVIEW_STOPPED);
        cameraController.stopPreview();

        // hide the live view itself, just as an extra measure
        previewFrame.setVisibility(INVISIBLE);
    }

    public void takePicture() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        // The state returns to LIVE_VIEW only when onPictureSaved arrives, which also restarts the
        // preview.
        updateState(State.TAKING_PICTURE);
        cameraController.takePicture();
    }

    public void takeVideoStart() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        updateState(State.TAKING_VIDEO);
        cameraController.takeVideoStart();
    }

    /**
     * Unlike takePicture, this returns to LIVE_VIEW at once. The later onPictureSaved then sees
     * LIVE_VIEW and doesn't restart the preview.
     */
    public void takeVideoEnd() {
        if (state == State.TAKING_VIDEO) {
            cameraController.takeVideoEnd();
            updateState(State.LIVE_VIEW);
        }
    }

    public void requestAutoFocus() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        cameraController.autofocus();
    }

    /**
     * Switching is a two-step process: ask the controller for a snapshot, then onSnapshotProcessed
     * shows it as an overlay and calls handleToggle. The state remains LIVE_VIEW in between.
     */
    public void toggleCamera() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        overlayImage.setVisibility(INVISIBLE);
        toggleRequested = true;
        cameraController.requestSnapshot();
        cameraToolbar.hide();
    }

    private void handleToggle() {
        if (state != State.LIVE_VIEW) {
            return;
        }

        // Flips between 0 and 1; any other stored value also becomes 0.
        if (cameraFacing == 0) {
            cameraFacing = 1;
        } else {
            cameraFacing = 0;
        }

        // Reopening leaves the state at OPENING until onCameraReady hides the snapshot overlay and
        // shows the live preview again.
        cameraController.close();
        cameraController.open(cameraFacing);
        updateState(State.OPENING);

        // Stored so the next onCreated starts with the same camera.
        PreferencesStorage.storeInt(getContext(), "camerafacing", cameraFacing);
    }

    @Override
    public void onCameraReady(int flashMode) {
        // A camera opened just before a pause is ignored here; onPause has already closed it and
        // set CLOSED.
        if (activityPaused) {
            return;
        }

        // Hides the snapshot or shutter overlay and brings back the preview, which a toggle fades
        // out.
        overlayImage.setVisibility(INVISIBLE);
        previewFrame.setVisibility(VISIBLE);
        updateState(State.LIVE_VIEW);
        cameraToolbar.update();
    }

    @Override
    public void onCameraError(int errorCode) {
        // The error code isn't inspected; the state only falls back to CLOSED or
        // PERMISSIONS_MISSING, depending on the current permissions.
        if (!hasPermissions()) {
            updateState(State.PERMISSIONS_MISSING);
        } else {
            updateState(State.CLOSED);
        }
    }

    @Override
    public void onShutter() {
        if (!activityPaused) {
            doShutterIndication();
        }
    }

    @Override
    public void onPictureSaved(MediaItem saved) {
        if (!activityPaused) {
            // Only while visible does a finished capture restart the preview; after a pause, the
            // camera is already closed.
            if (state == State.TAKING_PICTURE || state == State.TAKING_VIDEO) {
                updateState(State.LIVE_VIEW);
                cameraController.startPreview();
            }
        }

        // While active, the item goes to the PictureListener set in onCreated. Otherwise, for
        // example after a pause, it is sent to CameraPostProcIntentService in a one-element list.
        if (!activityPaused && saved != null) {
            picListener.onPictureTaken(saved);

        } else {
            ArrayList<MediaItem> pictures = new ArrayList<>();
            pictures.add(saved);
            CameraPostProcIntentService.start(getContext(), pictures);
        }
    }

    @Override
    public void onSnapshotProcessed(Bitmap snapshot) {
        // The snapshot fades in as the preview fades out, so the camera switch below happens
        // behind a still image.
        if (!activityPaused) {
            if (snapshot != null) {
                overlayImage.setImageBitmap(snapshot);
                AnimUtils.fadeIn(overlayImage, getResources().getInteger(android.R.integer.config_shortAnimTime));
                AnimUtils.fadeOut(previewFrame, getResources().getInteger(android.R.integer.config_shortAnimTime));
            }

            if (toggleRequested) {
                toggleRequested = false;
                if (!activityPaused) {
                    handleToggle();
                }
            }
        }
    }

    private void doShutterIndication() {
        // Flashes a white rectangle over the preview and fades it out as visual shutter feedback.
        overlayImage.setImageDrawable(getResources().getDrawable(R.drawable.white_rectangle));
        overlayImage.setVisibility(VISIBLE);
        AnimUtils.fadeOut(overlayImage, getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    /**
     * The same angle goes to both the controller and the toolbar.
     */
    @Override
    public void onOrientationChange(int degrees) {
        cameraController.onOrientationChange(degrees);
        cameraToolbar.onOrientationChange(degrees);
    }
}
