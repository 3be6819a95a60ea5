/*
 * Holds nine javax.inject providers. On every get it asks each provider for an instance and passes
 * the nine results to a new CallingPlanPresenter. The static create method only forwards to the
 * constructor, so both routes produce the same wiring. Because the class implements the raw
 * Provider type, get returns Object, and callers must cast the result.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

/**
 * Builds a new CallingPlanPresenter on each get(). Because it holds providers, each dependency is
 * fetched at that moment.
 */
public final class PaymentViewModelFactory implements Provider {
    /**
     * All nine provider fields are final and set only in the constructor, so the set of providers
     * cannot change after construction.
     */
    public final Provider<BaseActivity> userSessionProvider;

    public final Provider<PurchaseErrorMapper> configProvider;

    public final Provider<PaymentController> paymentControllerProvider;

    public final Provider<TrackingManager> trackerProvider;

    public final Provider<HomeLandingFragment> homeLandingFragmentProvider;

    public final Provider<ContactRepository> contactRepositoryProvider;

    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;

    public final Provider<AdController> adControllerProvider;

    public final Provider<MobileTopUpFlowState> configRepositoryProvider;

    public PaymentViewModelFactory(Provider<BaseActivity> userSessionProvider,
        Provider<PurchaseErrorMapper> configProvider,
        Provider<PaymentController> paymentControllerProvider,
        Provider<TrackingManager> trackerProvider, Provider<HomeLandingFragment> homeLandingFragmentProvider,
        Provider<ContactRepository> contactRepositoryProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
        Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> configRepositoryProvider) {
        // No argument is checked for null here; a null provider only fails, with a
        // NullPointerException, on the first call to get.
        this.userSessionProvider = userSessionProvider;
        this.configProvider = configProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.trackerProvider = trackerProvider;
        this.homeLandingFragmentProvider = homeLandingFragmentProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.adControllerProvider = adControllerProvider;
        this.configRepositoryProvider = configRepositoryProvider;
    }

    /**
     * Whether a presenter receives a fresh or a shared dependency depends on each provider's own
     * scoping. If any provider throws, no presenter is built and the exception propagates.
     */
    @Override
    public Object get() {
        // Arguments are passed in field order, which must match the order of
        // CallingPlanPresenter's constructor parameters.
        return new CallingPlanPresenter(userSessionProvider.get(), configProvider.get(), paymentControllerProvider.get(), trackerProvider.get(), homeLandingFragmentProvider.get(), contactRepositoryProvider.get(), deepLinkHandlerProvider.get(), adControllerProvider.get(), configRepositoryProvider.get());
    }

    /**
     * Takes the same nine providers in the same order as the constructor and adds no checks or
     * caching.
     */
    public static PaymentViewModelFactory create(Provider<BaseActivity> userSessionProvider,
        Provider<PurchaseErrorMapper> configProvider,
        Provider<PaymentController> paymentControllerProvider,
        Provider<TrackingManager> trackerProvider, Provider<HomeLandingFragment> homeLandingFragmentProvider,
        Provider<ContactRepository> contactRepositoryProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider,
        Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> configRepositoryProvider) {
        return new PaymentViewModelFactory(userSessionProvider, configProvider, paymentControllerProvider, trackerProvider, homeLandingFragmentProvider, contactRepositoryProvider, deepLinkHandlerProvider, adControllerProvider, configRepositoryProvider);
    }
}
