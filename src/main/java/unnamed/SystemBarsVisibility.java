/*
 * Shows or hides the status and navigation bars of an activity, choosing the API by platform
 * level. Android 11 (R) and later use WindowInsetsController, Android 9 (P) and 10 use decor-view
 * system UI flags, and older versions do nothing. A null activity does nothing, and any exception
 * thrown is caught, so callers never see a failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import kotlin.Result;
import kotlin.ResultKt;

/**
 * Shows or hides the system bars (status bar and navigation bar).
 */
public final class SystemBarsVisibility {

    public static final void setSystemBarsVisible(Activity activity, boolean visible) {
        try {
            Result.Companion companion = Result.Companion;
            View decorView;
            if (activity == null) {
                activity = null;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                    // getInsetsController can return null, and then the bars are left as they are.
                    if (insetsController != null) {
                        if (visible) {
                            insetsController.show(WindowInsets.Type.statusBars());
                            insetsController.show(WindowInsets.Type.navigationBars());
                        } else {
                            insetsController.hide(WindowInsets.Type.navigationBars());
                            insetsController.hide(WindowInsets.Type.statusBars());
                            // Hiding also sets behavior value 2 on the controller; showing leaves
                            // the behavior unchanged.
                            insetsController.setSystemBarsBehavior(2);
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On P and Q the two cases write different flag sets to the decor view; a null
                    // window or a missing decor view is skipped.
                    if (visible) {
                        Window window = activity.getWindow();
                        decorView = window == null ? null : window.getDecorView();
                        if (decorView != null) {
                            decorView.setSystemUiVisibility(256);
                        }
                    } else {
                        Window window = activity.getWindow();
                        decorView = window == null ? null : window.getDecorView();
                        if (decorView != null) {
                            decorView.setSystemUiVisibility(1798);
                        }
                    }
                }

            }

            // The result is built but not returned (Result's constructor-impl is the identity).
            Object result = activity;
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            Object failure = ResultKt.createFailure(e);
        }
    }
}
