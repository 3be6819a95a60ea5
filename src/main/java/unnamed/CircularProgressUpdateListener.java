/*
 * Forwards each ValueAnimator frame into a field of the progress view and invalidates the view, so
 * it redraws with the latest animated value.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zoho.livechat.android.ui.customviews.CircularProgressView;

public class CircularProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView progressView;

    public CircularProgressUpdateListener(CircularProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator that produces Float values; any other value type throws
        // ClassCastException.
        progressView.i = (Float) animation.getAnimatedValue();
        progressView.invalidate();
    }
}
