package unnamed;

import android.view.View;

import com.obnezo.app.utils.TouchImageView;

/**
 * Load callback of the fullscreen media image: the loaded picture is shown fitted (zoom reset);
 * a failed load hides the view.
 */
public class TouchImageLoadCallback implements AvatarDrawable {

    public final TouchImageView imageView;

    public TouchImageLoadCallback(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        imageView.resetZoom();
    }

    @Override
    public void onError(Exception e) {
        imageView.setVisibility(View.GONE);
    }
}
