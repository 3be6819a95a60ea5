package unnamed;

import android.view.View;

import com.obnezo.app.media.camera.CameraToolbar;
import com.obnezo.app.media.camera.CameraView;
import com.obnezo.app.util.AnimUtils;

public class CameraToolbarClickListener implements View.OnClickListener {
    public final CameraToolbar toolbar;

    public CameraToolbarClickListener(final CameraToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(final View view) {
        final CameraToolbar toolbar = this.toolbar;
        // Open flash options take priority. A click closes them, and the camera state is checked
        // only when they are hidden: in live view the click opens them.
        if (toolbar.flashOptionsContainer.getVisibility() == View.VISIBLE) {
            toolbar.hideFlashOptions();
        }
        else if (toolbar.state == CameraView.State.LIVE_VIEW) {
            AnimUtils.fadeIn(toolbar.flashOptionsContainer, toolbar.getResources()
                    .getInteger(android.R.integer.config_mediumAnimTime));
        }
    }
}
