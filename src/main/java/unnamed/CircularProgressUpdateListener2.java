/*
 * Animator listener that writes each animated float into the view's q, derives i from it and
 * redraws the view.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zoho.livechat.android.ui.customviews.CircularProgressView;

public class CircularProgressUpdateListener2 implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView progressView;
    public final float startValue;
    public final float endValue;

    public CircularProgressUpdateListener2(CircularProgressView progressView, float startValue, float endValue) {
        this.progressView = progressView;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animated value must be a Float, as ValueAnimator.ofFloat produces.
        progressView.q = (float) animator.getAnimatedValue();
        // i = startValue - q + endValue; for example, start 0, end 100 and animated value 30 give
        // i = 70.
        progressView.i = startValue - progressView.q + endValue;
        progressView.invalidate();
    }
}
