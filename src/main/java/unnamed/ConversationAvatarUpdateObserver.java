package unnamed;

import android.widget.Toast;

import io.reactivex.internal.disposables.DisposableHelper;

import net.synovo.um.android.bossrevapp.R;

/**
 * Result of a group conversation's avatar upload started from the fullscreen avatar screen: the
 * conversation is reloaded on the next resume; here the progress is hidden, or a toast tells of the
 * failure.
 */
public class ConversationAvatarUpdateObserver extends DisposableCompletionObserver {

    public final LoadingStateViewModel presenter;

    public ConversationAvatarUpdateObserver(LoadingStateViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.setLoading(false);
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        presenter.setLoading(false);
        Toast.makeText(presenter.resourceProvider, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
        DisposableHelper.dispose(upstream);
    }
}
