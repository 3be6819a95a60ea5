package unnamed;

/**
 * Receives the "show_experimental_feature" flag for the settings screen and keeps it on the view
 * model (SettingsViewModel.experimentalFeaturesEnabled); a failed read leaves it as it was.
 */
public final class ExperimentObserver extends DisposableObserverBase2<Boolean> {
    public final SettingsViewModel viewModel;

    public ExperimentObserver(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Boolean enabled) {
        viewModel.experimentalFeaturesEnabled = Boolean.TRUE.equals(enabled);
        dispose();
    }

    @Override
    public void onError(Throwable e) {
        dispose();
    }
}
