/*
 * Fades a view in or out with an alpha animation of a given length, and does nothing when the view
 * already has the target visibility. Fade-out hides the view only once the animation ends, while
 * fade-in makes it visible at once so the animation can reveal it.
 */
package com.obnezo.app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Used to provide simple common animations to Android views
 */
public class AnimUtils {
    private static final String TAG = "app_" + AnimUtils.class.getSimpleName();

    public static void fadeOut(final View view, final long durationMillis) {
        if (view.getVisibility() != View.INVISIBLE) {
            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(durationMillis);
            // The listener sets INVISIBLE only after alpha reaches 0. Hiding the view earlier
            // would cut the fade short, and since an AlphaAnimation leaves the view's own alpha
            // unchanged, the view would otherwise return to full opacity when the animation ends.
            anim.setAnimationListener(new AnimationCallbacks() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
            view.startAnimation(anim);
        }
    }

    public static void fadeIn(final View view, final long durationMillis) {
        if (view.getVisibility() != View.VISIBLE) {
            Animation anim = new AlphaAnimation(0, 1);
            anim.setDuration(durationMillis);
            view.startAnimation(anim);
            // Visibility is set right after the animation starts, so the view appears from alpha 0
            // as it runs; a view that is already VISIBLE gets no fade.
            view.setVisibility(View.VISIBLE);
        }
    }
}
