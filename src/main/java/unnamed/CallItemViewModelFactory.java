/*
 * Provider that builds a new CallItemViewModel on every get(). It takes an activity from the first
 * provider for the constructor, then fills three fields from the other three providers. Because
 * the interface is raw, get() returns Object and callers must cast it.
 */
package unnamed;

import javax.inject.Provider;

public final class CallItemViewModelFactory implements Provider {
    public final Provider<BaseActivity> contextProvider;
    public final Provider<CallViewModel2> accountProvider;
    public final Provider<CallButtonViewModel> prefsProvider;
    public final Provider<PermissionRequester> configProvider;

    public CallItemViewModelFactory(Provider<BaseActivity> provider, Provider<CallViewModel2> provider2, Provider<CallButtonViewModel> provider3, Provider<PermissionRequester> provider4) {
        this.contextProvider = provider;
        this.accountProvider = provider2;
        this.prefsProvider = provider3;
        this.configProvider = provider4;
    }

    @Override
    public Object get() {
        BaseActivity context = this.contextProvider.get();
        CallItemViewModel viewModel = new CallItemViewModel(context);
        // The field names differ from the provider names. Each field is assigned after
        // construction, so the constructor runs without these dependencies.
        viewModel.callManager = this.accountProvider.get();
        viewModel.contactManager = this.prefsProvider.get();
        viewModel.callStateProvider = this.configProvider.get();
        return viewModel;
    }
}
