/*
 * Feeds a ValueAnimator's current value, cast to float, into field j of a CircularProgressView on
 * every animation update.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zoho.livechat.android.ui.customviews.CircularProgressView;

public class CircularProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView progressView;

    public CircularProgressAnimatorListener(CircularProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressView.j = (float) animation.getAnimatedValue();
    }

}
