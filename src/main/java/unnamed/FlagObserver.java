package unnamed;

/**
 * One-shot observer: the upstream is disposed after both success and error.
 */
public class FlagObserver extends DisposableObserverBase2 {

    public final SettingsViewModel2 viewModel;

    public FlagObserver(SettingsViewModel2 viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object o) {
        Boolean enabled = (Boolean) o;

        // A null Boolean would throw here on unboxing.
        viewModel.deletionEnabled = enabled.booleanValue();
        viewModel.notifyPropertyChanged(137);
        DisposableUtils.dispose(upstream);
    }

    @Override
    public void onError(Throwable e) {
        DisposableUtils.dispose(upstream);
    }
}
