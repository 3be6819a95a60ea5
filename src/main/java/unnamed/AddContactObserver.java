package unnamed;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import net.synovo.um.android.bossrevapp.R;

/**
 * Result of adding a number to a calling plan: on success the plans are loaded again and the
 * add screen closes; on failure an error dialog is shown. Loading ends either way.
 */
public final class AddContactObserver implements CompletableObserver {
    public final AddCallingPlanContactViewModel viewModel;

    public AddContactObserver(AddCallingPlanContactViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.addSubscription = d;
    }

    @Override
    public void onComplete() {
        viewModel.addSubscription = null;
        viewModel.setLoading(false);
        // The cached plans lack the new number, so the next load asks the server again.
        viewModel.callingPlanController.plansSubject = null;
        if (!viewModel.activity.isFinishing() && !viewModel.activity.isDestroyed()) {
            viewModel.activity.onBackPressed();
        }
    }

    @Override
    public void onError(Throwable e) {
        viewModel.addSubscription = null;
        viewModel.setLoading(false);
        viewModel.showErrorDialog(viewModel.activity.getString(R.string.error_network_generic));
    }
}
