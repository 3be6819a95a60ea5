/*
 * Stores a loaded Boolean flag in the landing view model's hasPendingLanding and notifies property
 * 609. The upstream is disposed once a result or an error arrives.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class RafFlagObserver extends DisposableObserverBase2<Boolean> {

    public final InitialLandingViewModel binding;

    public RafFlagObserver(InitialLandingViewModel binding) {
        this.binding = binding;
    }

    @Override
    public void onSuccess(Boolean t) {
        DisposableHelper.dispose(upstream);
        binding.hasPendingLanding = t;
        binding.notifyPropertyChanged(609);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on loading USE_DTC_RAF flag");
        // On error hasPendingLanding keeps its previous value, and the failure shows only in the
        // log.
        DisposableHelper.dispose(upstream);
    }
}
