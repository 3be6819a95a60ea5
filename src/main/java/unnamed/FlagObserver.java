/*
 * Copies a single Boolean result into the profile view model's deletion flag and notifies its
 * bound property, releasing the upstream subscription whether the lookup succeeds or fails.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public class FlagObserver extends DisposableObserverBase2 {

    public final ProfileViewModel viewModel;

    public FlagObserver(ProfileViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean enabled = (Boolean) o;

        viewModel.deletionEnabled = enabled.booleanValue();
        viewModel.notifyPropertyChanged(137);
        DisposableHelper.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        DisposableHelper.dispose(upstream);
    }
}
