/*
 * Toolbar view holding a flash mode button, a container of three flash option buttons and a camera
 * toggle button. onAttachedToWindow looks up these children, wires their click listeners, hides
 * the flash button and options, and turns them all to rotationDegrees. hideFlashOptions reads the
 * shared state field to choose between hiding at once and fading out.
 */
package com.obnezo.app.media.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import net.synovo.um.android.bossrevapp.R;

import unnamed.CameraToolbarClickListener;
import unnamed.FlashOptionClickListener;
import com.obnezo.app.util.AnimUtils;

public class CameraToolbar extends RelativeLayout {

    public ImageButton flashModeButton;
    public View flashOptionsContainer;
    public View flashOptionAutoButton;
    public View flashOptionOffButton;
    public View flashOptionOnButton;

    public View cameraToggleButton;

    /**
     * Uses CameraView's state enum rather than CameraController's. hideFlashOptions fades the
     * options only when this is LIVE_VIEW.
     */
    public CameraView.State state = CameraView.State.CLOSED;
    /**
     * Only read in onAttachedToWindow, so changing it later does not rotate the children until the
     * view is attached again.
     */
    public int rotationDegrees = 0;

    public CameraToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static entry point that lets other classes pass a flash option view id to the private
     * setFlashMode.
     */
    public static void applyFlashMode(CameraToolbar toolbar, int flashModeId) {
        toolbar.setFlashMode(flashModeId);
    }

    private void setFlashMode(int flashModeId) {
        switch (flashModeId) {
            case R.id.flash_option_auto_button:
            case R.id.flash_option_off_button:
            case R.id.flash_option_on_button:
                throw null;
            default:
                throw null;
        }
    }

    public final void hideFlashOptions() {
        // Returns early when the options are already invisible, so a second call starts no new
        // hide or fade.
        if (flashOptionsContainer.getVisibility() == View.INVISIBLE) {
            return;
        }
        // Outside live view the container is hidden at once. In live view it fades out over the
        // platform's medium animation time.
        if (state != CameraView.State.LIVE_VIEW) {
            flashOptionsContainer.setVisibility(View.INVISIBLE);
        } else {
            AnimUtils.fadeOut(flashOptionsContainer, getResources()
                    .getInteger(android.R.integer.config_mediumAnimTime));
        }
    }


    public void setCameraController(CameraController cameraController) {

    }

    public View getCameraToggleButton() {
        return cameraToggleButton;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Lookups run on every attach, so the fields are refreshed if the view is detached and
        // attached again.
        cameraToggleButton = findViewById(R.id.camera_toggle_button);

        flashModeButton = findViewById(R.id.flash_mode_button);
        flashModeButton.setOnClickListener(new CameraToolbarClickListener(this));
        // The flash button and its options both start invisible on each attach.
        flashModeButton.setVisibility(INVISIBLE);
        flashOptionsContainer = findViewById(R.id.flash_options_container);
        flashOptionsContainer.setVisibility(INVISIBLE);

        // One listener instance is shared by all three flash option buttons.
        FlashOptionClickListener flashModeListener = new FlashOptionClickListener(this);
        flashOptionOnButton = findViewById(R.id.flash_option_on_button);
        flashOptionOnButton.setOnClickListener(flashModeListener);
        flashOptionOffButton = findViewById(R.id.flash_option_off_button);
        flashOptionOffButton.setOnClickListener(flashModeListener);
        flashOptionAutoButton = findViewById(R.id.flash_option_auto_button);
        flashOptionAutoButton.setOnClickListener(flashModeListener);

        int rotation = rotationDegrees;
        // Whether the toggle button was found decides whether all six views are rotated.
        if (cameraToggleButton != null) {
            cameraToggleButton.setRotation(rotation);
            flashModeButton.setRotation(rotation);
            flashOptionsContainer.setRotation(rotation);
            flashOptionAutoButton.setRotation(rotation);
            flashOptionOffButton.setRotation(rotation);
            flashOptionOnButton.setRotation(rotation);
        }
    }

}
