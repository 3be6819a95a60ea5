/*
 * Builds a new AddCallingPlanContactViewModel from fifteen injected providers on each get call.
 * Four providers feed the constructor, eight fill public fields afterwards, and three are resolved
 * with their results dropped. The constructor and the static create method only store the
 * providers, so every get calls get on each provider again. Pass the providers in the exact
 * constructor order: the two MobileTopUpFlowState providers share a type, so swapping them still
 * compiles.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class AddCallingPlanContactViewModelFactory implements Provider {
    public final Provider<BaseActivity> contextProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<HomeLandingFragment> homeLandingProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<MobileTopUpFlowState> configRepositoryProvider;
    /**
     * Typed JsonPreferences; get resolves it but keeps no reference to the result.
     */
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    public final Provider<FundsTopUpViewModel2> fundsTopUpProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<PurchaseErrorMapper> purchaseErrorMapperProvider;
    public final Provider<MobileTopUpFlowState> secondConfigRepositoryProvider;

    public AddCallingPlanContactViewModelFactory(Provider<BaseActivity> provider, Provider<PaymentController> provider2, Provider<UserController> provider3, Provider<TrackingManager> provider4, Provider<HomeLandingFragment> provider5, Provider<DeepLinkHandler> provider6, Provider<AdController> provider7, Provider<MobileTopUpFlowState> provider8, Provider<JsonPreferences> provider9, Provider<FundsTopUpViewModel2> provider10, Provider<PermissionRequester> provider11, Provider<ContactController> provider12, Provider<ConversationController> provider13, Provider<PurchaseErrorMapper> provider14, Provider<MobileTopUpFlowState> provider15) {
        this.contextProvider = provider;
        this.paymentControllerProvider = provider2;
        this.userControllerProvider = provider3;
        this.trackerProvider = provider4;
        this.homeLandingProvider = provider5;
        this.deepLinkHandlerProvider = provider6;
        this.adControllerProvider = provider7;
        this.configRepositoryProvider = provider8;
        this.analyticsTrackerProvider = provider9;
        this.fundsTopUpProvider = provider10;
        this.permissionRequesterProvider = provider11;
        this.contactControllerProvider = provider12;
        this.conversationControllerProvider = provider13;
        this.purchaseErrorMapperProvider = provider14;
        this.secondConfigRepositoryProvider = provider15;
    }

    /**
     * Same as calling the constructor. Provider N lands in the Nth field listed above, so the
     * eighth and fifteenth arguments, both MobileTopUpFlowState, must not be swapped.
     */
    public static AddCallingPlanContactViewModelFactory create(Provider<BaseActivity> provider, Provider<PaymentController> provider2, Provider<UserController> provider3, Provider<TrackingManager> provider4, Provider<HomeLandingFragment> provider5, Provider<DeepLinkHandler> provider6, Provider<AdController> provider7, Provider<MobileTopUpFlowState> provider8, Provider<JsonPreferences> provider9, Provider<FundsTopUpViewModel2> provider10, Provider<PermissionRequester> provider11, Provider<ContactController> provider12, Provider<ConversationController> provider13, Provider<PurchaseErrorMapper> provider14, Provider<MobileTopUpFlowState> provider15) {
        return new AddCallingPlanContactViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    @Override // javax.inject.Provider
    public Object get() {
        // The four constructor dependencies are fetched first. If any provider throws, no view
        // model is built.
        BaseActivity baseActivity = this.contextProvider.get();
        PaymentController paymentController = this.paymentControllerProvider.get();
        UserController userController = this.userControllerProvider.get();
        TrackingManager trackingManager = this.trackerProvider.get();
        AddCallingPlanContactViewModel viewModel = new AddCallingPlanContactViewModel(baseActivity, paymentController, userController, trackingManager);
        // The remaining dependencies go into public fields after construction, so the view model's
        // constructor cannot rely on navigator, adController or the other injected fields being
        // set yet.
        viewModel.navigator = this.homeLandingProvider.get();
        // Resolved but not injected
        this.deepLinkHandlerProvider.get();
        viewModel.adController = this.adControllerProvider.get();
        viewModel.imtuState = this.configRepositoryProvider.get();
        this.analyticsTrackerProvider.get();
        viewModel.paymentRepository = this.fundsTopUpProvider.get();
        viewModel.permissionChecker = this.permissionRequesterProvider.get();
        viewModel.contactController = this.contactControllerProvider.get();
        viewModel.conversationController = this.conversationControllerProvider.get();
        // Field and source names differ here and for paymentRepository above:
        // callingPlanController takes the PurchaseErrorMapper value, and paymentRepository takes
        // the FundsTopUpViewModel2 value.
        viewModel.callingPlanController = this.purchaseErrorMapperProvider.get();
        // Also discarded; viewModel.imtuState always comes from configRepositoryProvider.
        this.secondConfigRepositoryProvider.get();
        // Nothing here caches the instance, so callers get a distinct view model per call.
        return viewModel;
    }
}
