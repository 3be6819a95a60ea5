/*
 * Overlay bar with the camera toggle button, a flash-mode button and a popup of flash options.
 * Child views are looked up in onAttachedToWindow. A CameraController must be set, and the view
 * state reported through updateCameraViewState, before update, hide or an option click run,
 * because these read both. The flash button is shown only in LIVE_VIEW on a camera with a flash.
 * Tapping it toggles the options. Picking an option sets the controller's mode, swaps the icon and
 * hides the options. As an orientation listener, the bar rotates each control in place.
 */
package com.obnezo.app.camera;

import android.content.Context;
import android.hardware.Camera;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obnezo.app.R;
import com.obnezo.app.util.AnimUtils;
import com.obnezo.app.util.OrientationSensor;

public class CameraToolbar extends RelativeLayout implements OrientationSensor.Listener {

    private CameraController cameraController;
    /**
     * Starts as CLOSED, so no flash control shows until the state is set to LIVE_VIEW and update
     * is called.
     */
    private CameraView.State cameraViewState = CameraView.State.CLOSED;

    /**
     * Last angle received, in degrees as passed to setRotation; kept so it can be applied once the
     * views exist.
     */
    private int orientation = 0;

    private View cameraToggleButton;

    private ImageButton flashModeButton;
    private View flashOptionsContainer;
    private View flashOnButton;
    private View flashOffButton;
    private View flashAutoButton;

    public CameraToolbar(Context context) {
        super(context);
    }

    public CameraToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Views are looked up on attach, so the fields stay null before the bar is attached to a
        // window.
        cameraToggleButton = findViewById(R.id.camera_toggle_button);
        initFlashOptions();
    }

    /**
     * Only records the state; update must be called for the buttons to reflect it.
     */
    public void updateCameraViewState(CameraView.State cameraState) {
        cameraViewState = cameraState;
    }

    public void setCameraController(CameraController cameraController) {
        this.cameraController = cameraController;
    }

    public void update() {
        // Reads cameraController without a null check, so setCameraController must have been
        // called before this.
        if (cameraViewState == CameraView.State.LIVE_VIEW && cameraController.hasFlash()) {
            updateFlashModeButton(cameraController.getFlashMode());

            AnimUtils.fadeIn(flashModeButton, getResources().getInteger(android.R.integer.config_shortAnimTime));
        } else {
            // The options popup is hidden together with the button, so no popup is left over
            // outside live view or on a camera without flash.
            flashModeButton.setVisibility(INVISIBLE);
            flashOptionsContainer.setVisibility(INVISIBLE);
        }
    }

    public void hide() {
        // On a camera without flash the controls are left as they are.
        if (cameraController.hasFlash()) {
            hideFlashOptions();

            AnimUtils.fadeOut(flashModeButton, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    private void initFlashOptions() {
        flashModeButton = (ImageButton) findViewById(R.id.flash_mode_button);
        flashModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlashOptions();
            }
        });
        // Hidden until update finds live view and a flash.
        flashModeButton.setVisibility(INVISIBLE);

        flashOptionsContainer = findViewById(R.id.flash_options_container);
        flashOptionsContainer.setVisibility(INVISIBLE);

        setFlashButtons();

        // Applies any orientation received before the views were found.
        onOrientationChange(orientation);
    }

    private void setFlashButtons() {
        // One listener serves all three options, and the clicked view's id tells setFlashMode
        // which mode was chosen.
        final OnClickListener optionClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFlashMode(v.getId());
            }
        };

        flashOnButton = findViewById(R.id.flash_option_on_button);
        flashOnButton.setOnClickListener(optionClickListener);

        flashOffButton = findViewById(R.id.flash_option_off_button);
        flashOffButton.setOnClickListener(optionClickListener);

        flashAutoButton = findViewById(R.id.flash_option_auto_button);
        flashAutoButton.setOnClickListener(optionClickListener);
    }

    private void updateFlashModeButton(String launchFlashMode) {
        // Switching on a String throws NullPointerException for null. Any mode other than auto, on
        // or off gets the ic_flash_na icon.
        switch (launchFlashMode) {
            case Camera.Parameters.FLASH_MODE_AUTO:
                flashModeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_flash_auto, null));
                break;
            case Camera.Parameters.FLASH_MODE_ON:
                flashModeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_flash_on, null));
                break;
            case Camera.Parameters.FLASH_MODE_OFF:
                flashModeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_flash_off, null));
                break;
            default:
                flashModeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_flash_na, null));
        }
    }

    final void setFlashMode(int viewId) {
        String launchMode;

        if (viewId == R.id.flash_option_on_button) {
            launchMode = Camera.Parameters.FLASH_MODE_ON;
        } else if (viewId == R.id.flash_option_off_button) {
            launchMode = Camera.Parameters.FLASH_MODE_OFF;
        } else if (viewId == R.id.flash_option_auto_button) {
            launchMode = Camera.Parameters.FLASH_MODE_AUTO;
        } else {
            // An unknown id keeps the current mode, so the controller and icon are refreshed with
            // the same value.
            launchMode = cameraController.getFlashMode();
        }

        cameraController.setFlashMode(launchMode);
        updateFlashModeButton(launchMode);
        hideFlashOptions();
    }

    final void toggleFlashOptions() {
        if (flashOptionsContainer.getVisibility() == VISIBLE) {
            hideFlashOptions();
        } else {
            showFlashOptions();
        }
    }

    private void showFlashOptions() {
        // Options open only in live view, and unsupported modes use GONE so they take no space in
        // the container.
        if (cameraViewState == CameraView.State.LIVE_VIEW) {
            flashAutoButton.setVisibility(cameraController.isFlashAutoSupported() ? VISIBLE : GONE);
            flashOffButton.setVisibility(cameraController.isFlashOffSupported() ? VISIBLE : GONE);
            flashOnButton.setVisibility(cameraController.isFlashOnSupported() ? VISIBLE : GONE);

            AnimUtils.fadeIn(flashOptionsContainer, getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    private void hideFlashOptions() {
        // Nothing happens when the popup is already invisible; outside live view it disappears at
        // once, without the fade.
        if (flashOptionsContainer.getVisibility() != INVISIBLE) {
            if (cameraViewState != CameraView.State.LIVE_VIEW) {
                flashOptionsContainer.setVisibility(INVISIBLE);
            } else {
                AnimUtils.fadeOut(flashOptionsContainer, getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        this.orientation = orientation;

        // cameraToggleButton is assigned first on attach, and the flash views are found before
        // initFlashOptions calls this method. A non-null toggle button therefore shows that all
        // rotated views have been looked up.
        if (cameraToggleButton != null) {
            cameraToggleButton.setRotation(orientation);
            flashModeButton.setRotation(orientation);
            flashOptionsContainer.setRotation(orientation);
            flashAutoButton.setRotation(orientation);
            flashOffButton.setRotation(orientation);
            flashOnButton.setRotation(orientation);
        }
    }
}
