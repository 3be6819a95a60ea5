package unnamed;

import android.widget.Toast;

import com.obnezo.sdk.data.User;

import net.synovo.um.android.bossrevapp.R;

/**
 * Result of the user's avatar upload started from the fullscreen avatar screen: the new avatar is
 * shown, or a toast tells of the failure; the progress is hidden either way.
 */
public class UserAvatarUpdateObserver extends DisposableObserverBase2<User> {

    public final LoadingStateViewModel presenter;

    public UserAvatarUpdateObserver(LoadingStateViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(User user) {
        presenter.setLoading(false);
        presenter.setImageUri(user.avatarUri);
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        presenter.setLoading(false);
        Toast.makeText(presenter.resourceProvider, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
        dispose();
    }
}
