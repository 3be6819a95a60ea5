package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

/**
 * Each get() builds a new top-up view model (ImtuFragment): the FundsViewModel fields, then its own injected fields.
 */
public final class ImtuFragmentFactory implements Provider<ImtuFragment> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<HomeLandingFragment> navigatorProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<MobileTopUpFlowState> imtuStateProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;
    public final Provider<FundsTopUpViewModel2> paymentRepositoryProvider;
    public final Provider<PaymentController> injectedPaymentControllerProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<ContactController> contactControllerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;
    public final Provider<DeepLinkHandler> eventBusProvider;
    public final Provider<TrackingManager> trackingManager2Provider;
    public final Provider<FlutterHost> flutterHostProvider;
    public final Provider<FlagHolder2> configProvider;
    public final Provider<JsonPreferences> trackerProvider;

    public ImtuFragmentFactory(Provider<BaseActivity> activityProvider, Provider<PaymentController> paymentControllerProvider, Provider<UserController> userControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<HomeLandingFragment> navigatorProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> imtuStateProvider, Provider<JsonPreferences> analyticsTrackerProvider, Provider<FundsTopUpViewModel2> paymentRepositoryProvider, Provider<PaymentController> injectedPaymentControllerProvider, Provider<ConversationController> conversationControllerProvider, Provider<ContactController> contactControllerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<PermissionRequester> permissionRequesterProvider, Provider<DeepLinkHandler> eventBusProvider, Provider<TrackingManager> trackingManager2Provider, Provider<FlutterHost> flutterHostProvider, Provider<FlagHolder2> configProvider, Provider<JsonPreferences> trackerProvider) {
        this.activityProvider = activityProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.userControllerProvider = userControllerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.navigatorProvider = navigatorProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.adControllerProvider = adControllerProvider;
        this.imtuStateProvider = imtuStateProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.paymentRepositoryProvider = paymentRepositoryProvider;
        this.injectedPaymentControllerProvider = injectedPaymentControllerProvider;
        this.conversationControllerProvider = conversationControllerProvider;
        this.contactControllerProvider = contactControllerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
        this.eventBusProvider = eventBusProvider;
        this.trackingManager2Provider = trackingManager2Provider;
        this.flutterHostProvider = flutterHostProvider;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
    }

    public static ImtuFragmentFactory create(Provider<BaseActivity> activityProvider, Provider<PaymentController> paymentControllerProvider, Provider<UserController> userControllerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<HomeLandingFragment> navigatorProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<AdController> adControllerProvider, Provider<MobileTopUpFlowState> imtuStateProvider, Provider<JsonPreferences> analyticsTrackerProvider, Provider<FundsTopUpViewModel2> paymentRepositoryProvider, Provider<PaymentController> injectedPaymentControllerProvider, Provider<ConversationController> conversationControllerProvider, Provider<ContactController> contactControllerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<PermissionRequester> permissionRequesterProvider, Provider<DeepLinkHandler> eventBusProvider, Provider<TrackingManager> trackingManager2Provider, Provider<FlutterHost> flutterHostProvider, Provider<FlagHolder2> configProvider, Provider<JsonPreferences> trackerProvider) {
        return new ImtuFragmentFactory(activityProvider, paymentControllerProvider, userControllerProvider, trackingManagerProvider, navigatorProvider, deepLinkHandlerProvider, adControllerProvider, imtuStateProvider, analyticsTrackerProvider, paymentRepositoryProvider, injectedPaymentControllerProvider, conversationControllerProvider, contactControllerProvider, contactRepositoryProvider, permissionRequesterProvider, eventBusProvider, trackingManager2Provider, flutterHostProvider, configProvider, trackerProvider);
    }

    @Override
    public ImtuFragment get() {
        ImtuFragment viewModel = new ImtuFragment(activityProvider.get(), paymentControllerProvider.get(), userControllerProvider.get(),
                trackingManagerProvider.get());
        viewModel.navigator = navigatorProvider.get();
        DeepLinkHandler deepLinkHandler = deepLinkHandlerProvider.get();
        viewModel.adController = adControllerProvider.get();
        viewModel.imtuState = imtuStateProvider.get();
        JsonPreferences analyticsTracker = analyticsTrackerProvider.get();
        viewModel.paymentRepository = paymentRepositoryProvider.get();
        viewModel.injectedPaymentController = injectedPaymentControllerProvider.get();
        viewModel.conversations = conversationControllerProvider.get();
        ContactController contactController = contactControllerProvider.get();
        viewModel.contactSearch = contactRepositoryProvider.get();
        viewModel.permissions = permissionRequesterProvider.get();
        viewModel.eventBus = eventBusProvider.get();
        TrackingManager trackingManager = trackingManager2Provider.get();
        FlutterHost flutterHost = flutterHostProvider.get();
        viewModel.config = configProvider.get();
        viewModel.tracker = trackerProvider.get();
        return viewModel;
    }
}
