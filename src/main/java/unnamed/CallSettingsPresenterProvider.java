/*
 * Creates a new CallPriorityViewModel on every get() from eleven injected providers and returns it
 * typed as Object, so callers must cast it. Each provider's get() is called exactly once per
 * build, in statement order. A scoped provider therefore hands every view model the same instance,
 * while an unscoped one hands each build a fresh object. The class keeps no state beyond the
 * provider references.
 */
package unnamed;

import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class CallSettingsPresenterProvider implements Provider<Object> {
    /**
     * Supplies paymentSource, which is written after construction.
     */
    public final Provider<String> stringProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    /**
     * Its value goes into the router field.
     */
    public final Provider<FlutterHost> featureProvider;

    /**
     * Its value goes into featureFlags.
     */
    public final Provider<ConfigRepository> policyProvider;

    /**
     * Fourth constructor argument.
     */
    public final Provider<JsonPreferences> accountProvider;

    /**
     * Its value is written to the tracker field inherited from SettingsViewModel.
     */
    public final Provider<JsonPreferences> accountProvider1;

    /**
     * Written to SettingsViewModel's paymentController after construction. It is separate from
     * paymentControllerProvider, which feeds the constructor.
     */
    public final Provider<PaymentController> paymentControllerProvider1;

    public final Provider<TrackingManager> trackerProvider;

    public final Provider<BaseActivity> hostActivityProvider;

    public final Provider<UserController> userControllerProvider;

    /**
     * Third constructor argument.
     */
    public final Provider<AuthSessionManager> walletProvider;

    /**
     * Parameter order differs from field order. Two PaymentController and two JsonPreferences
     * providers share a type, so a swapped argument still compiles and silently wires the wrong
     * instance.
     */
    public CallSettingsPresenterProvider(Provider<BaseActivity> hostActivityProvider,
                                         Provider<UserController> userControllerProvider,
                                         Provider<AuthSessionManager> walletProvider,
                                         Provider<JsonPreferences> accountProvider, Provider<PaymentController> paymentControllerProvider,
                                         Provider<TrackingManager> trackerProvider, Provider<String> stringProvider, Provider<PaymentController> paymentControllerProvider1,
                                         Provider<FlutterHost> featureProvider, Provider<ConfigRepository> policyProvider, Provider<JsonPreferences> accountProvider1) {
        this.hostActivityProvider = hostActivityProvider;
        this.userControllerProvider = userControllerProvider;
        this.walletProvider = walletProvider;
        this.accountProvider = accountProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.trackerProvider = trackerProvider;
        this.stringProvider = stringProvider;
        this.paymentControllerProvider1 = paymentControllerProvider1;
        this.featureProvider = featureProvider;
        this.policyProvider = policyProvider;
        this.accountProvider1 = accountProvider1;
    }

    @Override
    public Object get() {
        // Six dependencies go through the constructor. The other five are assigned as fields
        // afterwards, so they are still unset while the constructor runs. paymentController and
        // tracker are SettingsViewModel's injected fields (CallPriorityViewModel's own final
        // fields of those names hide them).
        CallPriorityViewModel callPriorityViewModel = new CallPriorityViewModel(this.hostActivityProvider.get(), this.userControllerProvider.get(), this.walletProvider.get(), this.accountProvider.get(), this.paymentControllerProvider.get(), this.trackerProvider.get());
            // Each of these assignments calls its provider anew, so this class caches none of the
            // values.
            callPriorityViewModel.paymentSource = this.stringProvider.get();
            ((SettingsViewModel) callPriorityViewModel).paymentController = this.paymentControllerProvider1.get();
            callPriorityViewModel.router = this.featureProvider.get();
            callPriorityViewModel.featureFlags = this.policyProvider.get();
            ((SettingsViewModel) callPriorityViewModel).tracker = this.accountProvider1.get();

            return callPriorityViewModel;
    }
}
