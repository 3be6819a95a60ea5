/*
 * Dependency-injection provider that builds a new IMTUOrderViewModel on each get call from fifteen
 * injected providers. Four of them supply the constructor arguments. The rest are called in field
 * order after construction, and eight of their values are assigned onto fields of the new object.
 * The static create method forwards its arguments to the constructor in the same positions.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class IMTUOrderViewModelProvider implements Provider {


    /**
     * The first four providers, in this order, are the IMTUOrderViewModel constructor arguments.
     */
    public final Provider<BaseActivity> baseActivityProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackingProvider;
    public final Provider<HomeLandingFragment> homeLandingFragmentProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<AdController> adControllerProvider;
    /**
     * Supplies the MobileTopUpFlowState that get stores in imtuState.
     */
    public final Provider<MobileTopUpFlowState> configRepositoryProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    /**
     * Supplies the FundsTopUpViewModel2 that get stores in the paymentRepository field.
     */
    public final Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider;
    /**
     * Second PaymentController provider: its value goes to the paymentController field, while the
     * first one goes to the constructor.
     */
    public final Provider<PaymentController> paymentControllerSecondProvider;
    public final Provider<ConversationController> conversationsProvider;
    public final Provider<ContactController> contactControllerProvider;
    /**
     * Second DeepLinkHandler provider: its value is stored as the view model's lifecycleHelper.
     */
    public final Provider<DeepLinkHandler> deepLinkHandlerSecondProvider;
    /**
     * Second TrackingManager provider: it supplies the tracker field rather than a constructor
     * argument.
     */
    public final Provider<TrackingManager> trackingSecondProvider;

    /**
     * Three types appear twice among the parameters: PaymentController, DeepLinkHandler and
     * TrackingManager. Swapping two of the same type still compiles but wires values into the
     * wrong slots, so the order here must match create and the field list.
     */
    public IMTUOrderViewModelProvider(
            Provider<BaseActivity> baseActivityProvider,
            Provider<PaymentController> paymentControllerProvider,
            Provider<UserController> userControllerProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<HomeLandingFragment> homeLandingFragmentProvider,
            Provider<DeepLinkHandler> deepLinkHandlerProvider,
            Provider<AdController> adControllerProvider,
            Provider<MobileTopUpFlowState> configRepositoryProvider,
            Provider<JsonPreferences> analyticsTrackerProvider,
            Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider,
            Provider<PaymentController> paymentControllerSecondProvider,
            Provider<ConversationController> conversationsProvider,
            Provider<ContactController> contactControllerProvider,
            Provider<DeepLinkHandler> deepLinkHandlerSecondProvider,
            Provider<TrackingManager> trackingSecondProvider) {
        this.baseActivityProvider = baseActivityProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.userControllerProvider = userControllerProvider;
        this.trackingProvider = trackingProvider;
        this.homeLandingFragmentProvider = homeLandingFragmentProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.adControllerProvider = adControllerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.fundsTopUpViewModelProvider = fundsTopUpViewModelProvider;
        this.paymentControllerSecondProvider = paymentControllerSecondProvider;
        this.conversationsProvider = conversationsProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.deepLinkHandlerSecondProvider = deepLinkHandlerSecondProvider;
        this.trackingSecondProvider = trackingSecondProvider;
    }

    /**
     * Static factory that passes its fifteen providers unchanged and in the same order to the
     * constructor.
     */
    public static IMTUOrderViewModelProvider create(
            Provider<BaseActivity> baseActivityProvider,
            Provider<PaymentController> paymentControllerProvider,
            Provider<UserController> userControllerProvider,
            Provider<TrackingManager> trackingProvider,
            Provider<HomeLandingFragment> homeLandingFragmentProvider,
            Provider<DeepLinkHandler> deepLinkHandlerProvider,
            Provider<AdController> adControllerProvider,
            Provider<MobileTopUpFlowState> configRepositoryProvider,
            Provider<JsonPreferences> analyticsTrackerProvider,
            Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider,
            Provider<PaymentController> paymentControllerSecondProvider,
            Provider<ConversationController> conversationsProvider,
            Provider<ContactController> contactControllerProvider,
            Provider<DeepLinkHandler> deepLinkHandlerSecondProvider,
            Provider<TrackingManager> trackingSecondProvider) {
        return new IMTUOrderViewModelProvider(baseActivityProvider, paymentControllerProvider,
                userControllerProvider, trackingProvider, homeLandingFragmentProvider, deepLinkHandlerProvider,
                adControllerProvider, configRepositoryProvider, analyticsTrackerProvider, fundsTopUpViewModelProvider,
                paymentControllerSecondProvider, conversationsProvider, contactControllerProvider,
                deepLinkHandlerSecondProvider, trackingSecondProvider);
    }

    /**
     * Builds a new view model on every call. Whether dependencies are shared between view models
     * depends only on what each provider returns.
     */
    public Object get() {
        IMTUOrderViewModel result = new IMTUOrderViewModel(
                baseActivityProvider.get(),
                paymentControllerProvider.get(),
                userControllerProvider.get(),
                trackingProvider.get()
        );
        // These fields are set after construction, so the constructor cannot rely on navigator,
        // adController, imtuState or the other fields assigned below.
        result.navigator = homeLandingFragmentProvider.get();
        deepLinkHandlerProvider.get();
        result.adController = adControllerProvider.get();
        result.imtuState = configRepositoryProvider.get();
        analyticsTrackerProvider.get();
        result.paymentRepository = fundsTopUpViewModelProvider.get();
        result.paymentController = paymentControllerSecondProvider.get();
        result.conversationController = conversationsProvider.get();
        contactControllerProvider.get();
        result.lifecycleHelper = deepLinkHandlerSecondProvider.get();
        result.tracker = trackingSecondProvider.get();
        return result;
    }
}
