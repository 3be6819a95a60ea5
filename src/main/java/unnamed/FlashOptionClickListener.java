/*
 * Forwards the clicked view's id to CameraToolbar.applyFlashMode, so the tapped option's id picks
 * the flash mode.
 */
package unnamed;

import android.view.View;

import com.obnezo.app.media.camera.CameraToolbar;

public class FlashOptionClickListener implements View.OnClickListener {
    public final CameraToolbar toolbar;

    public FlashOptionClickListener(CameraToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        CameraToolbar.applyFlashMode(this.toolbar, v.getId());
    }
}
