/*
 * Popper presenter whose popper describes a now-playing notification channel. It holds an id, a
 * package-scoped name, name and description strings, an icon, and a pending intent that opens the
 * home activity. Both constructors pass their arguments straight to the superclass, and
 * buildPopper is the only added logic.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.home.HomeActivity;

import net.synovo.um.android.bossrevapp.R;

/**
 * Provides the notification settings for music playback, opening the home screen when tapped.
 */
public class NowPlayingNotification extends PopperPresenter {

    public NowPlayingNotification(@NonNull Activity activity,
                                  @NonNull PermissionRequester permissionRequester,
                                  @Nullable View triggerView,
                                  @Nullable ViewGroup rootView) {
        super(activity, permissionRequester, triggerView, rootView);
    }

    public NowPlayingNotification(@NonNull Activity activity,
                                  @NonNull PermissionRequester permissionRequester,
                                  @Nullable View triggerView,
                                  @Nullable ViewGroup rootView,
                                  @Nullable Runnable leftCallback,
                                  @Nullable Runnable rightCallback) {
        super(activity, permissionRequester, triggerView, rootView, leftCallback, rightCallback);
    }

    @Override
    public PopperLayout buildPopper() {
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("brum://vista"), activity, HomeActivity.class);

        int flags;
        // From API 31 (S), Android requires every pending intent to declare its mutability, so
        // FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT updates the extras of an existing
        // matching pending intent instead of creating a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // With request code 0 and the same intent each time, repeated builds yield the same
        // pending intent, updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, targetIntent, flags);

        // The channel name is the package name plus "_NOW_PLAYING"; for a package a.b it is
        // a.b_NOW_PLAYING.
        return new PopperLayout(
                767728346,
                activity.getPackageName() + "_NOW_PLAYING",
                R.string.music_notifications_name,
                R.string.music_notifications_description,
                R.drawable.ic_boss_favicon,
                pendingIntent
        );
    }

}
