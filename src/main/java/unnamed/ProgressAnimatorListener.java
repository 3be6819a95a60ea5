/*
 * Copies each animation frame's value into the circular progress view's j field.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.zoho.livechat.android.ui.customviews.CircularProgressView;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressView view;

    public ProgressAnimatorListener(CircularProgressView cpv) {
        this.view = cpv;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other value
        // type throws ClassCastException.
        this.view.j = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
