package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.chat.details.ChatDetailsFragment;
import com.obnezo.app.chat.stickers.StickersGetApi;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.CallEvent;
import com.obnezo.sdk.user.UserController;
import com.squareup.moshi.JsonAdapter;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Wires the chat, top-up and related screens. Providers built here are wrapped in
 * DoubleCheckProvider. Other dependencies come from appComponent and activityComponent.
 */
public final class ChatComponentImpl implements ChatComponent {
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityComponent;
    public final AdapterModule appModule;
    public Provider<BaseActivity> httpClientProvider;
    public Provider<PermissionRequester> resourceProvider;
    public Provider<MaintenanceDialogManager> provideChatAPIProvider;
    public Provider<CallButtonViewModel> multiViewProvider;
    public Provider<CallItemViewModel> provideChatServiceProvider;
    public Provider<JsonAdapter<CallEvent>> callEventAdapterProvider;
    public Provider<JsonAdapter<MobileTopUpResponse>> mobileTopUpAdapterProvider;
    public Provider<ChatActivity> chatActivityProvider;
    public Provider<ChatAudioController> userSessionProvider;
    public Provider<ShareMediaViewModel> chatStoreProvider;
    public Provider<ConfigRepository2> userProvider;
    public Provider<MobileTopUpViewModel> chatDataProvider;
    public Provider<ChatViewModel2> chatPresenterProvider;
    public Provider<KeyboardPopupWindow> keyboardPopupProvider;
    public Provider<MoneyAppViewModel> keyboardNotificationProvider;
    public Provider<String> tokenProvider;
    public Provider<StickersGetApi> stickersApiProvider;
    public Provider<StickersViewModel> fileProvider;
    public Provider<ChatInputHelper> chatControllerProvider;
    public Provider<ScreenNavigator> activityControllerProvider;
    public Provider<CallingPlanPresenter> billingPresenterProvider;
    public Provider<PlaceDetailViewModel> imtuPresenterProvider;
    public Provider<ImtuFragment> promoPageControllerProvider;
    public Provider<IMTUOrderViewModel> promoPresenterProvider;
    public Provider<AdPresenter> presenter2Provider;

    /**
     * Order matters: each provider must be built after every provider field it takes, or it
     * captures null.
     */
    public ChatComponentImpl(AppComponent3 appComponentImpl2, AppComponentImpl appComponentImpl, AdapterModule adapterModule, StickersModule stickersModule, AppContextHolder appContextHolder) {
        this.appComponent = appComponentImpl2;
        this.activityComponent = appComponentImpl;
        this.appModule = adapterModule;
        // each provider is wrapped in a DoubleCheckProvider unless it already is one
        Provider provider = new ModuleProvider2<>(adapterModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // The instanceof check stops an already wrapped provider from being wrapped again.
        this.httpClientProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new VmProviderFactory<>(adapterModule, this.httpClientProvider);
        this.resourceProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new MaintenanceDialogManagerFactory(this.httpClientProvider, appComponentImpl2.serviceStatusApiProvider, appComponentImpl2.sharedPreferencesProvider);
        this.provideChatAPIProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Needs httpClientProvider from above.
        provider = new CallButtonViewModel_Factory(this.httpClientProvider, appComponentImpl.callViewModelProvider);
        this.multiViewProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Needs multiViewProvider and resourceProvider, so it must follow them.
        provider = new ProviderFactory3(this.httpClientProvider, appComponentImpl.callViewModelProvider, this.multiViewProvider, this.resourceProvider);
        this.provideChatServiceProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ModuleProvider(adapterModule, appComponentImpl2.moshiProvider, 1);
        this.callEventAdapterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new MobileTopUpAdapterProvider(adapterModule, appComponentImpl2.moshiProvider);
        this.mobileTopUpAdapterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // chatActivityProvider feeds userSessionProvider, keyboardNotificationProvider,
        // fileProvider and chatControllerProvider below.
        provider = new ChatActivityProvider(adapterModule, this.httpClientProvider);
        this.chatActivityProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ChatPresenterFactory(this.chatActivityProvider);
        this.userSessionProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ServiceProviderFactory(this.httpClientProvider, appComponentImpl2.downloadApiProvider, appComponentImpl2.subjectHolderProvider);
        this.chatStoreProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // The cast to Object keeps the instanceof test legal whatever the static type of the
        // instance is.
        FactoryProvider configFactory = FactoryProvider.InstanceHolder.INSTANCE;
        if ((Object) configFactory instanceof DoubleCheckProvider) {
            provider = configFactory;
        } else {
            provider = new DoubleCheckProvider<>(configFactory);
        }
        this.userProvider = provider;
        // Stored as the factory returns it, without the DoubleCheckProvider wrapping used for the
        // other fields.
        this.chatDataProvider = MainViewModelFactory.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl2.trackingManagerProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.topUpSettingsProvider, appComponentImpl2.flutterHostProvider, appComponentImpl.exceptionInterceptorProvider);
        // Takes chatDataProvider, userSessionProvider and the adapter providers, so all of them
        // must already be assigned.
        provider = new ChatViewModel_Factory(appComponentImpl.userController, appComponentImpl.conversationControllerProvider, appComponentImpl.callViewModelProvider, appComponentImpl.messagingControllerProvider, appComponentImpl2.walletRepositoryProvider, this.provideChatServiceProvider, this.callEventAdapterProvider, this.mobileTopUpAdapterProvider, appComponentImpl.fileAttachmentCacheProvider, appComponentImpl.messageDaoProvider, this.userSessionProvider, this.httpClientProvider, appComponentImpl.poppersInstanceManagerProvider, appComponentImpl.userProfileProvider, this.multiViewProvider, this.resourceProvider, this.chatStoreProvider, this.chatDataProvider, appComponentImpl.topUpSettingsProvider, appComponentImpl2.trackingManagerProvider);
        this.chatPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new NotificationFactory(this.httpClientProvider, 1);
        this.keyboardPopupProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new SwitchingProvider(appComponentImpl.messagingControllerProvider, this.chatActivityProvider);
        this.keyboardNotificationProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new StickerBaseUrlProvider(stickersModule);
        this.tokenProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Needs tokenProvider, assigned on the line above.
        provider = new StickersApiProvider(stickersModule, appComponentImpl2.okHttpClientProvider, appComponentImpl2.moshiProvider, this.tokenProvider);
        this.stickersApiProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new FileStoreProvider(this.chatActivityProvider, this.stickersApiProvider, appComponentImpl2.moshiProvider, this.tokenProvider);
        this.fileProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ChatInputHelperProvider(this.chatActivityProvider, this.keyboardPopupProvider, appComponentImpl.messagingControllerProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl2.trackingManagerProvider, appComponentImpl.poppersInstanceManagerProvider);
        this.chatControllerProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // activityControllerProvider, built from this, is read by the billing, IMTU and promo
        // providers that follow.
        ControllerFactory controllerFactory = ControllerFactory.create(this.httpClientProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl2.featureFlagsProvider, appComponentImpl.callViewModelProvider, this.multiViewProvider, appComponentImpl.analyticsTrackerProvider, this.resourceProvider, appComponentImpl2.appStateProvider, appComponentImpl.userController, appComponentImpl2.linkRouterProvider, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl2.notificationSettingsProvider, appComponentImpl.paymentController, appComponentImpl.accountRepositoryProvider, appComponentImpl.exceptionInterceptorProvider, appComponentImpl.walletBalanceProvider, appComponentImpl.adController, appComponentImpl.poppersInstanceManagerProvider, appComponentImpl2.sessionManagerProvider, appComponentImpl.topUpSettingsProvider, appComponentImpl2.trackingManagerProvider, appComponentImpl2.flutterHostProvider);
        if ((Object) controllerFactory instanceof DoubleCheckProvider) {
            provider = controllerFactory;
        } else {
            provider = new DoubleCheckProvider<>(controllerFactory);
        }
        this.activityControllerProvider = provider;
        // userProvider is passed here and twice to ControllerFactory2 below, so it must be
        // assigned before all of them.
        provider = PaymentViewModelFactory.create(this.httpClientProvider, appComponentImpl.promotionRepositoryProvider, appComponentImpl.paymentController, appComponentImpl2.trackingManagerProvider, this.activityControllerProvider, appComponentImpl.contactRepositoryProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl.adController, this.userProvider);
        this.billingPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = ControllerFactory2.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManagerProvider, this.activityControllerProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.topUpSettingsProvider, this.resourceProvider, appComponentImpl.contactControllerProvider, appComponentImpl.conversationControllerProvider, appComponentImpl.promotionRepositoryProvider, this.userProvider);
        this.imtuPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = ImtuFragmentFactory.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManagerProvider, this.activityControllerProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.topUpSettingsProvider, appComponentImpl.paymentController, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.contactRepositoryProvider, this.resourceProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl2.trackingManagerProvider, appComponentImpl2.flutterHostProvider, appComponentImpl.exceptionInterceptorProvider, appComponentImpl.analyticsTrackerProvider);
        this.promoPageControllerProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = IMTUOrderViewModelProvider.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManagerProvider, this.activityControllerProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.topUpSettingsProvider, appComponentImpl.paymentController, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.callingPlanRepositoryProvider, appComponentImpl2.trackingManagerProvider);
        this.promoPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new AdPresenterProvider(this.httpClientProvider, appComponentImpl.adController);
        this.presenter2Provider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
    }

    @Override
    public void injectMoneyAppFragment(MoneyAppFragment moneyAppFragment) {
        // Comes from the wrapped keyboardNotificationProvider.
        moneyAppFragment.viewModel = this.keyboardNotificationProvider.get();
    }

    /**
     * Builds a new view model on every call, with constructor dependencies first and the remaining
     * fields set afterwards.
     */
    public final MobileTopUpViewModel createMobileTopUpViewModel() {
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        TrackingManager trackingManager = this.appComponent.trackingManagerProvider.get();
        AdController adController = this.activityComponent.adController.get();
        MobileTopUpViewModel viewModel = new MobileTopUpViewModel(activity, paymentController, trackingManager, adController);
        viewModel.configRepository = this.userProvider.get();
        viewModel.topUpSettings = this.activityComponent.topUpSettingsProvider.get();
        FlutterHost flutterHost = this.appComponent.flutterHostProvider.get();
        viewModel.exceptionInterceptor = this.activityComponent.exceptionInterceptorProvider.get();
        return viewModel;
    }

    @Override
    public void injectStickersBottomSheet(StickersBottomSheet stickersBottomSheet) {
        stickersBottomSheet.screenTracker = this.appComponent.screenTrackerProvider.get();
        stickersBottomSheet.stickersViewModel = this.fileProvider.get();
    }

    @Override
    public void injectInputNumberFragment(InputNumberFragment inputNumberFragment) {
        inputNumberFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        inputNumberFragment.navigator = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        UserController userController = this.activityComponent.userController.get();
        TrackingManager trackingManager = this.appComponent.trackingManagerProvider.get();
        // A new InputNumberViewModel per injection. Its navigator comes from the same provider as
        // the fragment's navigator.
        InputNumberViewModel viewModel = new InputNumberViewModel(activity, paymentController, userController, trackingManager);
        viewModel.navigator = this.activityControllerProvider.get();
        CallingPlanRepository callingPlanRepository = this.activityComponent.callingPlanRepositoryProvider.get();
        viewModel.adController = this.activityComponent.adController.get();
        viewModel.configRepository = this.userProvider.get();
        JsonPreferences analyticsTracker = this.activityComponent.analyticsTrackerProvider.get();
        viewModel.topUpSettings = this.activityComponent.topUpSettingsProvider.get();
        inputNumberFragment.inputNumberViewModel = viewModel;
        // This field is separate from inputNumberViewModel and comes from
        // billingPresenterProvider.
        inputNumberFragment.viewModel = this.billingPresenterProvider.get();
    }

    @Override
    public void injectContactInputNumberFragment(ContactInputNumberFragment contactInputNumberFragment) {
        contactInputNumberFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        contactInputNumberFragment.navigator = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        UserController userController = this.activityComponent.userController.get();
        TrackingManager trackingManager = this.appComponent.trackingManagerProvider.get();
        // A new view model per injection. Its controllers and callViewModel are set as fields
        // after construction.
        ContactInputNumberViewModel viewModel = new ContactInputNumberViewModel(activity, paymentController, userController, trackingManager);
        viewModel.navigator = this.activityControllerProvider.get();
        CallingPlanRepository callingPlanRepository = this.activityComponent.callingPlanRepositoryProvider.get();
        viewModel.adController = this.activityComponent.adController.get();
        viewModel.configRepository = this.userProvider.get();
        JsonPreferences analyticsTracker = this.activityComponent.analyticsTrackerProvider.get();
        viewModel.topUpSettings = this.activityComponent.topUpSettingsProvider.get();
        PaymentController paymentController2 = this.activityComponent.paymentController.get();
        viewModel.conversationController = this.activityComponent.conversationControllerProvider.get();
        ContactController contactController = this.activityComponent.contactControllerProvider.get();
        TrackingManager trackingManager2 = this.appComponent.trackingManagerProvider.get();
        viewModel.callViewModel = this.activityComponent.callViewModelProvider.get();
        viewModel.userController = this.activityComponent.userController.get();
        contactInputNumberFragment.viewModel = viewModel;
        contactInputNumberFragment.screenNavigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
        // Mixes app-wide, activity-level and component-level providers.
        chatActivity.userManager = this.appComponent.userManagerProvider.get();
        chatActivity.permissionRequester = this.resourceProvider.get();
        chatActivity.trackingManager = this.appComponent.trackingManagerProvider.get();
        chatActivity.maintenanceDialogManager = this.provideChatAPIProvider.get();
        chatActivity.adFrequencyHelper = this.appComponent.adFrequencyHelperProvider.get();
        chatActivity.sessionManager = this.appComponent.sessionManagerProvider.get();
        chatActivity.flutterHost = this.appComponent.flutterHostProvider.get();
        chatActivity.notificationHelper = this.activityComponent.notificationHelperProvider.get();
        // chatPresenterProvider also supplies ChatFragment.chatSource,
        // ChatContentFragment.chatRepository and ChatDetailsFragment.viewModel.
        chatActivity.chatPresenter = this.chatPresenterProvider.get();
        chatActivity.popupWindow = this.keyboardPopupProvider.get();
    }

    @Override
    public void injectChatFullscreenFragment(ChatFullscreenFragment chatFullscreenFragment) {
        chatFullscreenFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        chatFullscreenFragment.navigator = this.activityControllerProvider.get();
        chatFullscreenFragment.viewModel = this.imtuPresenterProvider.get();
        chatFullscreenFragment.screenNavigator = this.activityControllerProvider.get();
    }

    @Override
    public void inject(AdLoadPresenter adLoadPresenter) {
        // Throws NullPointerException if the component was built without an adapter module. Each
        // injection gets new ad objects.
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adState = new DrawerStateHolder();
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adLoader = new DrawerController();
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adRenderer = new PanelRenderer();
    }

    @Override
    public void injectSendFlutterFragment(SendFlutterFragment sendFlutterFragment) {
        sendFlutterFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        sendFlutterFragment.navigator = this.activityControllerProvider.get();
        sendFlutterFragment.flutterController = this.appComponent.flutterHostProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        // Each injection builds its own SendFlutterViewModel with its own MobileTopUpViewModel.
        SendFlutterViewModel viewModel = new SendFlutterViewModel(activity);
        viewModel.flutterHost = this.appComponent.flutterHostProvider.get();
        viewModel.navigator = this.activityControllerProvider.get();
        viewModel.mobileTopUpViewModel = createMobileTopUpViewModel();
        sendFlutterFragment.viewModel = viewModel;
    }

    @Override
    public void injectTermsAndConditionsFragment(TermsAndConditionsFragment termsAndConditionsFragment) {
        termsAndConditionsFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        // A new PaymentViewModel per injection.
        termsAndConditionsFragment.viewModel = new PaymentViewModel(this.httpClientProvider.get(), this.activityComponent.paymentController.get());
        termsAndConditionsFragment.homeController = this.activityControllerProvider.get();
    }

    @Override
    public void injectImtuStartFragment(ImtuStartFragment imtuStartFragment) {
        imtuStartFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        imtuStartFragment.navigator = this.activityControllerProvider.get();
        imtuStartFragment.presenter = this.promoPresenterProvider.get();
        // walletPresenter and navigator come from the same provider.
        imtuStartFragment.walletPresenter = this.activityControllerProvider.get();
    }

    @Override
    public void injectChatListFragment(ChatListFragment chatListFragment) {
        chatListFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        chatListFragment.navigator = this.activityControllerProvider.get();
        chatListFragment.screenNavigator = this.activityControllerProvider.get();
        chatListFragment.adPresenter = this.presenter2Provider.get();
    }

    @Override
    public void injectPromoListFragment(PromoListFragment promoListFragment) {
        promoListFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        promoListFragment.navigator = this.activityControllerProvider.get();
        // promoPageControllerProvider also supplies the receipt, promo, landing and amount
        // fragments.
        promoListFragment.imtuPresenter = this.promoPageControllerProvider.get();
        promoListFragment.promoPresenter = this.activityControllerProvider.get();
    }

    @Override
    public void injectMessagingFlutterFragment(MessagingFlutterFragment messagingFlutterFragment) {
        messagingFlutterFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        messagingFlutterFragment.navigator = this.activityControllerProvider.get();
        messagingFlutterFragment.flutterController = this.appComponent.flutterHostProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        MessagingFlutterViewModel viewModel = new MessagingFlutterViewModel(activity);
        viewModel.flutterHost = this.appComponent.flutterHostProvider.get();
        viewModel.callViewModel = this.activityComponent.callViewModelProvider.get();
        viewModel.callingPlanRepository = this.activityComponent.callingPlanRepositoryProvider.get();
        viewModel.navigator = this.activityControllerProvider.get();
        messagingFlutterFragment.viewModel = viewModel;
    }

    @Override
    public void injectImtuReceiptFragment(ImtuReceiptFragment imtuReceiptFragment) {
        imtuReceiptFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        imtuReceiptFragment.navigator = this.activityControllerProvider.get();
        imtuReceiptFragment.viewModel = this.promoPageControllerProvider.get();
        imtuReceiptFragment.screenNavigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectPromoFragment(PromoFragment promoFragment) {
        promoFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        promoFragment.navigator = this.activityControllerProvider.get();
        promoFragment.viewModel = this.promoPageControllerProvider.get();
        promoFragment.screenNavigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectImtuLandingFragment(ImtuLandingFragment imtuLandingFragment) {
        imtuLandingFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        imtuLandingFragment.navigator = this.activityControllerProvider.get();
        imtuLandingFragment.viewModel = this.promoPageControllerProvider.get();
    }

    @Override
    public void injectImtuAmountFragment(ImtuAmountFragment imtuAmountFragment) {
        imtuAmountFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        imtuAmountFragment.navigator = this.activityControllerProvider.get();
        imtuAmountFragment.viewModel = this.promoPageControllerProvider.get();
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
        chatFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        // A new ContactPickerViewModel per injection, while chatSource comes from the wrapped
        // provider.
        chatFragment.viewModel = new ContactPickerViewModel(this.activityComponent.conversationControllerProvider.get(), this.activityComponent.contactRepositoryProvider.get(), this.httpClientProvider.get());
        chatFragment.chatSource = this.chatPresenterProvider.get();
    }

    @Override
    public void injectCallReminderDetailsFragment(CallReminderDetailsFragment callReminderDetailsFragment) {
        callReminderDetailsFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        callReminderDetailsFragment.navigator = this.activityControllerProvider.get();
        callReminderDetailsFragment.viewModel = new ReminderFormPresenter(this.httpClientProvider.get(), this.activityComponent.callReminderRepositoryProvider.get());
    }

    @Override
    public void injectContactDetailFragment(ContactDetailFragment contactDetailFragment) {
        contactDetailFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        contactDetailFragment.navigator = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        ContactController contactController = this.activityComponent.contactControllerProvider.get();
        ConversationController conversationController = this.activityComponent.conversationControllerProvider.get();
        PermissionRequester permissionRequester = this.resourceProvider.get();
        UserController userController = this.activityComponent.userController.get();
        // Built with its constructor dependencies first, then the remaining fields, including its
        // own MobileTopUpViewModel.
        ContactDetailViewModel contactDetailViewModel = new ContactDetailViewModel(activity, contactController, conversationController, permissionRequester, userController);
        contactDetailViewModel.navigator = this.activityControllerProvider.get();
        contactDetailViewModel.tracker = this.appComponent.trackingManagerProvider.get();
        contactDetailViewModel.adController = this.activityComponent.adController.get();
        contactDetailViewModel.callViewModel = this.activityComponent.callViewModelProvider.get();
        contactDetailViewModel.callingPlanRepository = this.activityComponent.callingPlanRepositoryProvider.get();
        contactDetailViewModel.mobileTopUpViewModel = createMobileTopUpViewModel();
        contactDetailViewModel.reminderRepository = this.activityComponent.callReminderRepositoryProvider.get();
        contactDetailFragment.viewModel = contactDetailViewModel;
    }

    @Override
    public void injectPoppersFragment(PoppersFragment poppersFragment) {
        poppersFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        poppersFragment.repository = this.activityComponent.poppersRepositoryProvider.get();
        // sessionManager receives the PermissionRequester from resourceProvider, as in
        // injectPoppersManager.
        poppersFragment.sessionManager = this.resourceProvider.get();
    }

    @Override
    public void injectPoppersManager(PoppersManager poppersManager) {
        poppersManager.screenTracker = this.appComponent.screenTrackerProvider.get();
        poppersManager.repository = this.activityComponent.poppersRepositoryProvider.get();
        poppersManager.sessionManager = this.resourceProvider.get();
    }

    @Override
    public void injectChatContentFragment(ChatContentFragment chatContentFragment) {
        chatContentFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        chatContentFragment.chatRepository = this.chatPresenterProvider.get();
        chatContentFragment.chatInputHelper = this.chatControllerProvider.get();
        // A new MediaPicker per injection.
        chatContentFragment.attachmentHandler = new MediaPicker(this.httpClientProvider.get(), this.resourceProvider.get(), this.appComponent.trackingManagerProvider.get(), this.appComponent.appAuthenticatorProvider.get());
    }

    @Override
    public void injectChatDetailsFragment(ChatDetailsFragment chatDetailsFragment) {
        chatDetailsFragment.screenTracker = this.appComponent.screenTrackerProvider.get();
        chatDetailsFragment.viewModel = this.chatPresenterProvider.get();
    }
}
