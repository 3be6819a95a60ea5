/*
 * Provides a MobileTopUpViewModel. It passes the activity, payment controller, tracking manager
 * and ad controller to the constructor, then assigns the flow state, the funds top-up view model
 * and the flag holder to fields. Every get call asks each provider again and builds a new view
 * model, so any sharing of the injected objects depends on how those providers are scoped. create
 * takes the providers in exactly the constructor's positional order.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class MainViewModelFactory implements Provider
{
    public final javax.inject.Provider<BaseActivity> baseActivityProvider;
    public final javax.inject.Provider<PaymentController> paymentControllerProvider;
    public final javax.inject.Provider<TrackingManager> trackerProvider;
    public final javax.inject.Provider<AdController> adControllerProvider;
    /**
     * The MobileTopUpFlowState from this provider ends up in viewModel.topUpState.
     */
    public final javax.inject.Provider<MobileTopUpFlowState> configRepositoryProvider;
    /**
     * The FundsTopUpViewModel2 from this provider is assigned to viewModel.moneyAppService.
     */
    public final javax.inject.Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider;
    public final javax.inject.Provider<FlutterHost> flutterHostProvider;
    /**
     * The FlagHolder2 from this provider is assigned to viewModel.featureFlags.
     */
    public final javax.inject.Provider<FlagHolder2> flagHolderProvider;
    
    public MainViewModelFactory(final javax.inject.Provider<BaseActivity> baseActivityProvider, final javax.inject.Provider<PaymentController> paymentControllerProvider, final javax.inject.Provider<TrackingManager> trackerProvider, final javax.inject.Provider<AdController> adControllerProvider, final javax.inject.Provider<MobileTopUpFlowState> configRepositoryProvider, final javax.inject.Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider, final javax.inject.Provider<FlutterHost> flutterHostProvider, final javax.inject.Provider<FlagHolder2> flagHolderProvider) {
        super();
        this.baseActivityProvider = baseActivityProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.trackerProvider = trackerProvider;
        this.adControllerProvider = adControllerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.fundsTopUpViewModelProvider = fundsTopUpViewModelProvider;
        this.flutterHostProvider = flutterHostProvider;
        this.flagHolderProvider = flagHolderProvider;
    }
    
    public static MainViewModelFactory create(final javax.inject.Provider<BaseActivity> provider, final javax.inject.Provider<PaymentController> provider2, final javax.inject.Provider<TrackingManager> provider3, final javax.inject.Provider<AdController> provider4, final javax.inject.Provider<MobileTopUpFlowState> provider5, final javax.inject.Provider<FundsTopUpViewModel2> provider6, final javax.inject.Provider<FlutterHost> provider7, final javax.inject.Provider<FlagHolder2> provider8) {
        // Argument positions map one to one onto the constructor, so reordering either signature
        // changes which provider feeds which dependency.
        return new MainViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }
    
    @Override
    public Object get() {
        // The providers run in this order on each call, which matters if any of them creates a new
        // scoped object as a side effect.
        final BaseActivity baseActivity = this.baseActivityProvider.get();
        final PaymentController paymentController = this.paymentControllerProvider.get();
        final TrackingManager trackingManager = this.trackerProvider.get();
        final AdController adController = this.adControllerProvider.get();
        // The field-assigned dependencies below are still unset while this constructor runs, so
        // the constructor cannot rely on topUpState, moneyAppService or featureFlags.
        final MobileTopUpViewModel viewModel = new MobileTopUpViewModel(baseActivity, paymentController, trackingManager, adController);
        viewModel.topUpState = this.configRepositoryProvider.get();
        viewModel.moneyAppService = this.fundsTopUpViewModelProvider.get();
        final FlutterHost flutterHost = this.flutterHostProvider.get();
        viewModel.featureFlags = this.flagHolderProvider.get();
        // No instance is cached here; each call returns a newly built view model.
        return viewModel;
    }
}
