/*
 * Observer that tracks a load on the view model. It stores the subscription's disposable in
 * loadDisposable, and on completion or error it calls cancelLoad; an error also shows a
 * notification.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

public class LoadingObserver implements CompletionObserver2 {

    public final ConversationInfoViewModel viewModel;

    public LoadingObserver(ConversationInfoViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        viewModel.cancelLoad();
        // Each callback sends property 607, so views bound to that property are refreshed after
        // every state change.
        viewModel.notifyPropertyChanged(607);
    }

    @Override
    public void onError(Throwable e) {
        viewModel.cancelLoad();
        viewModel.notifyPropertyChanged(607);
        AppUtils.showErrorNotification(viewModel.context, R.string.error_view_title, R.string.error_view_message);
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.loadDisposable = d;
        viewModel.notifyPropertyChanged(607);
    }
}
