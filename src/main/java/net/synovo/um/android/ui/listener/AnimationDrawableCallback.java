package net.synovo.um.android.ui.listener;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawable callback of a one-shot frame animation: it redraws the view that shows the animation and
 * reports each frame (onAnimationAdvanced) and the last one (onAnimationCompleted).
 */
public abstract class AnimationDrawableCallback implements Drawable.Callback {

    private final AnimationDrawable animation;
    private final View view;
    private final int frameCount;
    private int lastFrame = -1;

    public AnimationDrawableCallback(AnimationDrawable animation, View view) {
        this.animation = animation;
        this.view = view;
        this.frameCount = animation != null ? animation.getNumberOfFrames() : 0;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        if (view != null) {
            view.invalidate();
        }
        if (animation == null || frameCount == 0) {
            return;
        }
        Drawable current = animation.getCurrent();
        int frame = -1;
        for (int i = 0; i < frameCount; i++) {
            if (animation.getFrame(i) == current) {
                frame = i;
                break;
            }
        }
        if (frame >= 0 && frame != lastFrame) {
            lastFrame = frame;
            onAnimationAdvanced(frame, frameCount);
            if (frame == frameCount - 1) {
                onAnimationCompleted();
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        if (view != null) {
            view.postDelayed(what, Math.max(0, when - android.os.SystemClock.uptimeMillis()));
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (view != null) {
            view.removeCallbacks(what);
        }
    }

    public abstract void onAnimationAdvanced(int currentFrame, int totalFrames);

    public abstract void onAnimationCompleted();
}
