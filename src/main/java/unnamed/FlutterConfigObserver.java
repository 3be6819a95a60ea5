package unnamed;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * Waits for the funds screen's Flutter config load. The load stores the flag in the payment
 * repository itself (its errors are already turned into completion), so this observer only ends
 * the request and clears the model's reference to it.
 */
public final class FlutterConfigObserver extends DisposableCompletableObserver {
    public final FundsViewModel viewModel;

    public FlutterConfigObserver(FundsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onComplete() {
        finish();
    }

    @Override
    public void onError(Throwable e) {
        finish();
    }

    private void finish() {
        dispose();
        if (viewModel.paymentDisposable == this) {
            viewModel.paymentDisposable = null;
        }
    }
}
