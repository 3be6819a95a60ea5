package com.obnezo.app.util;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose callbacks do nothing, for listeners that need only one.
 */
public abstract class AnimationCallbacks implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
