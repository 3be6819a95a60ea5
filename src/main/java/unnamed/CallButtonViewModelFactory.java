package unnamed;

import javax.inject.Provider;

/**
 * Builds a CallButtonViewModel for the host activity and hands it the session's call view model.
 * Each get() builds a new view model; the components cache it per activity.
 */
public final class CallButtonViewModelFactory implements Provider<CallButtonViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<CallViewModel2> callViewModelProvider;

    public CallButtonViewModelFactory(Provider<BaseActivity> activityProvider,
            Provider<CallViewModel2> callViewModelProvider) {
        this.activityProvider = activityProvider;
        this.callViewModelProvider = callViewModelProvider;
    }

    @Override
    public CallButtonViewModel get() {
        CallButtonViewModel viewModel = new CallButtonViewModel(activityProvider.get());
        viewModel.callViewModel = callViewModelProvider.get();
        return viewModel;
    }
}
