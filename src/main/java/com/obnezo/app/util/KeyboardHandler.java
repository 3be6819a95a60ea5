package com.obnezo.app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Measures the soft keyboard of the chat screen: the layout shrinks by the keyboard's height when
 * the keyboard opens. Heights are kept per orientation, the current one (0 while closed) and the
 * last one measured, so a keyboard-sized panel can be shown in its place.
 */
public class KeyboardHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    /** A smaller difference is a status or navigation bar change, not a keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private Activity activity;
    private View keyboardLayout;
    private KeyboardListener keyboardListener;
    private boolean registered;
    private int portraitHeight;
    private int landscapeHeight;
    private int lastPortraitHeight;
    private int lastLandscapeHeight;

    public KeyboardHandler(Activity activity, View keyboardLayout) {
        this.activity = activity;
        this.keyboardLayout = keyboardLayout;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    /** Starts measuring; a full-screen window is reported at once, since it never resizes. */
    public void init() {
        if (activity == null || keyboardLayout == null) {
            return;
        }
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            if (keyboardListener != null) {
                keyboardListener.onKeyboardFullScreen();
            }
            return;
        }
        if (!registered) {
            keyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
            registered = true;
        }
    }

    public void destroy() {
        if (registered && keyboardLayout != null) {
            keyboardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        registered = false;
        keyboardListener = null;
        keyboardLayout = null;
        activity = null;
    }

    @Override
    public void onGlobalLayout() {
        if (activity == null || keyboardLayout == null) {
            return;
        }
        View root = keyboardLayout.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight() - visible.bottom;
        float density = activity.getResources().getDisplayMetrics().density;
        if (height < MIN_KEYBOARD_HEIGHT_DP * density) {
            height = 0;
        }
        boolean portrait = getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT;
        int previous = portrait ? portraitHeight : landscapeHeight;
        if (portrait) {
            portraitHeight = height;
            if (height > 0) {
                lastPortraitHeight = height;
            }
        } else {
            landscapeHeight = height;
            if (height > 0) {
                lastLandscapeHeight = height;
            }
        }
        if (height > 0 && height != previous && keyboardListener != null) {
            keyboardListener.onKeyboardCalculated(height);
        }
    }

    /** Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    public int getScreenOrientation() {
        return activity == null ? Configuration.ORIENTATION_PORTRAIT : activity.getResources().getConfiguration().orientation;
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }

    public int getLandscapeHeight() {
        return landscapeHeight;
    }

    public int getLastPortraitHeight() {
        return lastPortraitHeight;
    }

    public int getLastLandscapeHeight() {
        return lastLandscapeHeight;
    }
}
