/*
 * A drawer layout that keeps its normal touch interception but gives up any event whose raw screen
 * position lands inside one of the registered exempt views, so those children keep their own
 * gestures.
 */
package com.obnezo.common.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public class InterceptingChildDrawerLayout extends DrawerLayout {

    /**
     * Weak keys let exempt views be garbage-collected without being removed; only the keys are
     * consulted here.
     */
    public WeakHashMap<View, Integer> exemptViews = new WeakHashMap<>();

    public InterceptingChildDrawerLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (exemptViews.isEmpty()) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean result = super.onInterceptTouchEvent(ev);
        for (View v : exemptViews.keySet()) {
            if (v != null && isEventInChild(ev, v)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares raw screen coordinates with the child's on-screen origin, with edges included: a
     * 50×40 child at (100,200) counts a touch at (150,240) as inside.
     */
    private boolean isEventInChild(MotionEvent ev, View child) {
        int l = (int) ev.getRawX();
        int r = (int) ev.getRawY();
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int width = child.getWidth();
        int height = child.getHeight();
        return l >= left && l <= left + width && r >= top && r <= top + height;
    }

}
