package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Puts the activity's window in and out of full screen when a popper video toggles it. hideAction
 * runs on entering full screen (to hide the surrounding UI) and showAction on leaving it; either
 * may be null.
 */
public class PoppersFullscreenCallback {
    @NonNull
    public final Activity activity;
    @Nullable
    public final Runnable showAction;
    @Nullable
    public final Runnable hideAction;

    public PoppersFullscreenCallback(@NonNull Activity activity, @Nullable Runnable showAction, @Nullable Runnable hideAction) {
        this.activity = activity;
        this.showAction = showAction;
        this.hideAction = hideAction;
    }

    public void toggledFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (hideAction != null) {
                hideAction.run();
            }
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (showAction != null) {
                showAction.run();
            }
        }
    }
}
