/*
 * Receives the result of a single user lookup for a loading-state view model. On success it
 * cancels the pending image load and sets the user's avatar URI; on error it cancels the load,
 * clears loading and shows an error notification.
 */
package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class AvatarSingleObserver implements SingleObserver {

    public final LoadingStateViewModel viewModel;

    public AvatarSingleObserver(LoadingStateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.imageDisposable = d;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast holds only if the source emits a User; anything else throws ClassCastException.
        User u = (User) o;
        LoadingStateViewModel.cancelImageLoad(viewModel);
        viewModel.setImageUri(u.avatarUri);
    }

    @Override
    public void onError(Throwable e) {
        LoadingStateViewModel.cancelImageLoad(viewModel);

        viewModel.setLoading(false);
        viewModel.notifyPropertyChanged(58);
        AppUtils.showErrorNotification(viewModel.resourceProvider, R.string.error_view_title, R.string.error_view_message);
    }
}
