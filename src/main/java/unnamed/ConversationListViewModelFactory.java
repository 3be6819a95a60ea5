package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

/**
 * Each get() builds a new ConversationListViewModel: eight constructor arguments, then its injected fields.
 */
public final class ConversationListViewModelFactory implements Provider<ConversationListViewModel> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<ConversationController> conversationControllerProvider;
    public final Provider<ContactRepository> contactRepositoryProvider;
    public final Provider<UserController> userControllerProvider;
    public final Provider<AttachmentCache> attachmentCacheProvider;
    public final Provider<UserProfileProvider> placeholderHandlerProvider;
    public final Provider<ContentCardsManager> contentCardsManagerProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<CallViewModel2> callViewModelProvider;
    public final Provider<HomeLandingFragment> homeLandingProvider;
    public final Provider<TrackingManager> trackingManagerProvider;
    public final Provider<AdController> adControllerProvider;
    public final Provider<CallButtonViewModel> callButtonViewModelProvider;
    public final Provider<CallingPlanPresenter> callingPlanViewModelProvider;
    public final Provider<DeepLinkHandler> deepLinkHandlerProvider;
    public final Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider;
    public final Provider<PermissionRequester> permissionRequesterProvider;
    public final Provider<InAppPurchaseManager> inAppPurchaseManagerProvider;
    public final Provider<PaymentController> paymentControllerProvider;
    public final Provider<FlagHolder2> flagHolderProvider;
    public final Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider;
    public final Provider<FlutterHost> flutterHostProvider;
    public final Provider<JsonPreferences> analyticsTrackerProvider;

    public ConversationListViewModelFactory(Provider<BaseActivity> activityProvider, Provider<ConversationController> conversationControllerProvider, Provider<ContactRepository> contactRepositoryProvider, Provider<UserController> userControllerProvider, Provider<AttachmentCache> attachmentCacheProvider, Provider<UserProfileProvider> placeholderHandlerProvider, Provider<ContentCardsManager> contentCardsManagerProvider, Provider<Moshi> moshiProvider, Provider<CallViewModel2> callViewModelProvider, Provider<HomeLandingFragment> homeLandingProvider, Provider<TrackingManager> trackingManagerProvider, Provider<AdController> adControllerProvider, Provider<CallButtonViewModel> callButtonViewModelProvider, Provider<CallingPlanPresenter> callingPlanViewModelProvider, Provider<DeepLinkHandler> deepLinkHandlerProvider, Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider, Provider<PermissionRequester> permissionRequesterProvider, Provider<InAppPurchaseManager> inAppPurchaseManagerProvider, Provider<PaymentController> paymentControllerProvider, Provider<FlagHolder2> flagHolderProvider, Provider<FundsTopUpViewModel2> fundsTopUpViewModelProvider, Provider<FlutterHost> flutterHostProvider, Provider<JsonPreferences> analyticsTrackerProvider) {
        this.activityProvider = activityProvider;
        this.conversationControllerProvider = conversationControllerProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.userControllerProvider = userControllerProvider;
        this.attachmentCacheProvider = attachmentCacheProvider;
        this.placeholderHandlerProvider = placeholderHandlerProvider;
        this.contentCardsManagerProvider = contentCardsManagerProvider;
        this.moshiProvider = moshiProvider;
        this.callViewModelProvider = callViewModelProvider;
        this.homeLandingProvider = homeLandingProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.adControllerProvider = adControllerProvider;
        this.callButtonViewModelProvider = callButtonViewModelProvider;
        this.callingPlanViewModelProvider = callingPlanViewModelProvider;
        this.deepLinkHandlerProvider = deepLinkHandlerProvider;
        this.mobileTopUpViewModelProvider = mobileTopUpViewModelProvider;
        this.permissionRequesterProvider = permissionRequesterProvider;
        this.inAppPurchaseManagerProvider = inAppPurchaseManagerProvider;
        this.paymentControllerProvider = paymentControllerProvider;
        this.flagHolderProvider = flagHolderProvider;
        this.fundsTopUpViewModelProvider = fundsTopUpViewModelProvider;
        this.flutterHostProvider = flutterHostProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public ConversationListViewModel get() {
        ConversationListViewModel viewModel = new ConversationListViewModel(activityProvider.get(), conversationControllerProvider.get(),
                contactRepositoryProvider.get(), userControllerProvider.get(), attachmentCacheProvider.get(),
                placeholderHandlerProvider.get(), contentCardsManagerProvider.get(), moshiProvider.get());
        viewModel.callViewModel = callViewModelProvider.get();
        viewModel.homeLandingFragment = homeLandingProvider.get();
        viewModel.tracker = trackingManagerProvider.get();
        viewModel.adController = adControllerProvider.get();
        viewModel.callButtonViewModel = callButtonViewModelProvider.get();
        viewModel.callingPlanViewModel = callingPlanViewModelProvider.get();
        viewModel.deepLinkHandler = deepLinkHandlerProvider.get();
        viewModel.mobileTopUpViewModel = mobileTopUpViewModelProvider.get();
        viewModel.permissionRequester = permissionRequesterProvider.get();
        InAppPurchaseManager inAppPurchaseManager = inAppPurchaseManagerProvider.get();
        viewModel.paymentController = paymentControllerProvider.get();
        viewModel.flagHolder = flagHolderProvider.get();
        viewModel.fundsTopUpViewModel = fundsTopUpViewModelProvider.get();
        FlutterHost flutterHost = flutterHostProvider.get();
        viewModel.analyticsTracker = analyticsTrackerProvider.get();
        return viewModel;
    }
}
