/*
 * Runnable that plays CallSummaryActivity's frame animation once on animationView and then hides
 * the view. It marks the activity as animating, attaches a callback that stops, rewinds and hides
 * on completion, and restarts the drawable from its first frame. It also posts a four-second
 * fallback that stops and rewinds the animation if it is still running. Either path leaves the
 * view GONE.
 */
package net.synovo.um.android.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;

import bo.app.a_2;

import java.util.concurrent.TimeUnit;

import net.synovo.um.android.ui.listener.AnimationDrawableCallback;

class WindowFocusAnimationTask implements Runnable {
    final CallSummaryActivity activity;

    WindowFocusAnimationTask(CallSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        a_2.c("CallSummaryActivity - onWindowFocusChanged - start animation", 5);

        CallSummaryActivity.setAnimating(activity, true);
        // The background is cast to AnimationDrawable; a null background skips the whole
        // animation, but the activity stays marked as animating.
        final AnimationDrawable background = (AnimationDrawable) activity.animationView.getBackground();

        if (background != null) {
            // One-shot, so the drawable stops on its last frame instead of looping.
            background.setOneShot(true);
            background.setCallback(new AnimationDrawableCallback(background, activity.animationView) {
                @Override
                public void onAnimationAdvanced(int current, int total) {
                    a_2.c("CallSummaryActivity - onAnimationAdvanced - current:" + current + " total:" + total, 5);
                }

                @Override
                public void onAnimationCompleted() {
                    a_2.c("CallSummaryActivity - onAnimationCompleted", 5);
                    background.stop();
                    background.selectDrawable(0);
                    activity.animationView.setVisibility(View.GONE);
                }
            });

            // new Handler() binds to the calling thread's looper, so this runnable must run on a
            // thread that has one, normally the main thread.
            Handler framesHandler = new Handler();
            // Stopping and rewinding first makes start begin at frame 0 even if the drawable was
            // left mid-run.
            background.stop();
            background.selectDrawable(0);
            background.start();

            // stop the animation after four seconds in case it has not completed
            framesHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    a_2.c("CallSummaryActivity - postDelayed - stop animation", 5);
                    if (background.isRunning()) {
                        background.stop();
                        background.selectDrawable(0);
                    }
                    activity.animationView.setVisibility(View.GONE);
                }
            }, TimeUnit.SECONDS.toMillis(4));
        }

    }
}
