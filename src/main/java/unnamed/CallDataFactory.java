package unnamed;

import com.obnezo.sdk.app.ContactController;

import javax.inject.Provider;

/**
 * Builds the call screen's number corrector (the misdialed-number model, NumberCorrectorViewModel)
 * for the host activity and the session's call view model. Each get() builds a new one; the
 * contact controller and config are held for the corrector's lookups but this version of the
 * model takes neither.
 */
public final class CallDataFactory implements Provider<NumberCorrectorViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<ConfigRepository> configRepositoryProvider;

    public CallDataFactory(Provider<BaseActivity> activityProvider, Provider<CallViewModel2> callViewModelProvider,
            Provider<ContactController> contactControllerProvider, Provider<ConfigRepository> configRepositoryProvider) {
        this.activityProvider = activityProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    @Override
    public NumberCorrectorViewModel get() {
        return new NumberCorrectorViewModel(activityProvider.get(), callViewModelProvider.get());
    }
}
