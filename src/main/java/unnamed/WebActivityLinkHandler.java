/*
 * Link handler that opens a URL in WebActivity instead of showing it in place. shouldShow starts
 * WebActivity and returns true whenever an activity is held, and returns false only when activity
 * is null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.utils.WebActivity;

public class WebActivityLinkHandler extends NowPlayingNotification {
    public final Activity activity;

    public WebActivityLinkHandler(@NonNull Activity activity, @NonNull PermissionRequester permissionRequester, @Nullable View view, @Nullable ViewGroup container, @Nullable AdLoadPresenter adLoadPresenter, @Nullable Runnable onShow, @Nullable Runnable onHide) {
        // The other constructor arguments go to NowPlayingNotification; the activity is also kept
        // here so shouldShow can launch WebActivity from it.
        super(activity, permissionRequester, view, container, onShow, onHide);
        this.activity = activity;
    }

    @Override
    public boolean shouldShow(@NonNull String url) {
        // Open the link in WebActivity
        if (activity != null) {
            WebActivity.start(activity, url, null);
            return true;
        }
        return false;
    }
}
