/*
 * A TextView that floats a date label over the chat list while it scrolls, sliding and fading in
 * when the visible item changes and fading out after one second without scrolling. The int state
 * moves through gone, animate-show, visible and animate-hide. notifyScroll and close choose the
 * animation from that state. The shared animator listener advances the state on animation start
 * and end and, after a show, schedules the hide timer through the Handler. updateText rewrites the
 * label only when forced or when the date falls on a different day.
 */
package com.obnezo.app.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import com.obnezo.app.util.AppUtils;
import com.obnezo.sdk.util.SdkUtils;

/*
 * Chat date header shown when scrolling.
 */
public class ChatDateView extends TextView {
    private static final String TAG = "app_ChatDateView";

    private static final int STATE_GONE = 0;
    private static final int STATE_VISIBLE = 1;
    private static final int STATE_ANIMATE_SHOW = 2;
    private static final int STATE_ANIMATE_HIDE = 3;

    // used to determine whether a new different date needs to be set
    private long currentDate;

    // view animation state
    int state;

    // list position at which scrolling started
    int startListItem;

    // used to schedule the hide timer
    private Handler handler;

    // hide timer
    Runnable closeTimer;

    // animator listener used to change state and schedule hide
    private AnimatorListenerAdapter listener;

    public ChatDateView(Context context) {
        super(context);
        init();
    }

    public ChatDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // closed state
        this.startListItem = -1;
        this.handler = new Handler();
        this.closeTimer = new Runnable() {
            @Override
            public void run() {
                // The timer only hides a fully shown label; if the label is still animating in or
                // already hiding, the timer does nothing.
                if (state == STATE_VISIBLE) {
                    hideDate();
                }
            }
        };
        this.listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationEnd(animation);
                // Only gone and visible move to an animating state here, so a start while a state
                // is already animating leaves it unchanged.
                switch (state) {
                    case STATE_GONE:
                        state = STATE_ANIMATE_SHOW;
                        break;

                    case STATE_VISIBLE:
                        state = STATE_ANIMATE_HIDE;
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switch (state) {
                    case STATE_ANIMATE_SHOW:
                        scheduleHideDate();
                        state = STATE_VISIBLE;
                        break;

                    // Resetting startListItem to -1 means the next scroll only records its
                    // position, so the label stays hidden until a later scroll lands on a
                    // different item.
                    case STATE_ANIMATE_HIDE:
                        state = STATE_GONE;
                        setVisibility(View.GONE);
                        startListItem = -1;
                        break;
                }
            }
        };
    }

    final void hideDate() {
        handler.removeCallbacks(closeTimer);
        ViewPropertyAnimator animation = this.animate();
        animation.cancel();
        animation.alpha(0.0f);
        animation.translationY(0.0f);
        animation.setListener(this.listener);
    }

    private void showDate() {
        handler.removeCallbacks(closeTimer);
        setVisibility(View.VISIBLE);
        ViewPropertyAnimator animation = this.animate();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        animation.cancel();
        // Slides the label down by its own height plus its top margin, which hideDate undoes with
        // translationY(0); the layout params must be MarginLayoutParams or the cast fails.
        animation.translationY(getHeight() + params.topMargin);
        animation.alpha(1.0f);
        animation.setListener(this.listener);
    }

    final void scheduleHideDate() {
        handler.removeCallbacks(closeTimer);
        // Each call restarts the 1000 ms countdown, so steady scrolling while visible keeps the
        // label up.
        handler.postDelayed(closeTimer, 1000L);
    }

    public void close() {
        // Only a showing or visible label is hidden; a gone or hiding one is left alone.
        switch (state) {
            case STATE_ANIMATE_SHOW:
            case STATE_VISIBLE:
                hideDate();
                break;
        }
    }

    // handles a scroll, using the current list state (position) and the new date (message)
    public void notifyScroll(long newDate, int currentListItem, Resources resources) {
        setVisibility(View.VISIBLE);
        switch (state) {
            case STATE_GONE:
                // changed list item
                if (startListItem != -1 && startListItem != currentListItem) {
                    showDate();
                    updateText(true, newDate, resources);
                }
                startListItem = currentListItem;
                break;
            case STATE_ANIMATE_SHOW:
                updateText(true, newDate, resources);
                break;
            case STATE_VISIBLE:
                scheduleHideDate();
                updateText(false, newDate, resources);
                break;
            case STATE_ANIMATE_HIDE:
                showDate();
                updateText(true, newDate, resources);
                break;
        }
    }

    // if force is true, or if the date has a new different value, sets the text accordingly
    private void updateText(boolean force, long newDate, Resources resources) {
        // For example, moving from 10:00 to 15:00 on the same day keeps the text, while a value on
        // the next day replaces it.
        if (force || (currentDate != newDate && !SdkUtils.isSameDay(currentDate, newDate))) {
            currentDate = newDate;
            setText(AppUtils.getFloatDateString(newDate, resources, getContext()));
        }
    }
}
