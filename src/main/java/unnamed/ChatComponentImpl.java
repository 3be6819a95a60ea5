/*
 * Wires the chat screen and the funds, top-up, calling-plan and contact screens reached from it.
 * The constructor builds one provider per field, and each inject method copies values from those
 * providers and from the two parent components into a fragment, activity or presenter. Nearly
 * every provider is chained to httpClientProvider, which supplies the BaseActivity, so the
 * constructor must build providers in dependency order. appComponent contributes objects such as
 * the trackers, moshi, flutterHost and the APIs, while activityComponent contributes the
 * controllers. Several view models are not provided at all but built with new inside the inject
 * methods.
 */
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

public final class ChatComponentImpl implements ChatComponent {
    /**
     * Source of tracker, trackingManager, moshi, flutterHost and similar objects, read by the
     * constructor's factories and by the inject methods; assigned once and never replaced.
     */
    public final AppComponent3 appComponent;
    /**
     * Source of the controller providers; the constructor dereferences its fields right away, so a
     * null argument throws NullPointerException while the component is being built.
     */
    public final AppComponentImpl activityComponent;
    /**
     * Read only by inject(AdLoadPresenter) for its non-null check; the constructor itself uses the
     * adapterModule parameter directly.
     */
    public final AdapterModule appModule;
    /**
     * Supplies the BaseActivity; it is assigned first because almost every later factory and most
     * inject methods take it.
     */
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
    /**
     * Supplies the MobileTopUpFlowState that becomes topUpState or imtuState in the hand-built
     * view models and is also passed to the payment, calling-plan and IMTU factories.
     */
    public Provider<MobileTopUpFlowState> userProvider;
    public Provider<MobileTopUpViewModel> chatDataProvider;
    public Provider<ChatViewModel2> chatPresenterProvider;
    public Provider<KeyboardPopupWindow> keyboardPopupProvider;
    public Provider<PlaceDetailViewModel> keyboardNotificationProvider;
    public Provider<String> tokenProvider;
    public Provider<StickersGetApi> stickersApiProvider;
    public Provider<StickersViewModel> fileProvider;
    public Provider<ChatInputHelper> chatControllerProvider;
    public Provider<HomeLandingFragment> activityControllerProvider;
    public Provider<CallingPlanPresenter> billingPresenterProvider;
    public Provider<AddCallingPlanContactViewModel> imtuPresenterProvider;
    public Provider<ImtuFragment> promoPageControllerProvider;
    public Provider<IMTUOrderViewModel> promoPresenterProvider;
    public Provider<MoneyAppViewModel> presenter2Provider;

    /**
     * Each factory captures the provider fields assigned above it, so moving an assignment below
     * one of its consumers would hand that factory a null provider. For example,
     * ChatViewModel_Factory needs provideChatServiceProvider, callEventAdapterProvider,
     * mobileTopUpAdapterProvider, userSessionProvider, chatStoreProvider and chatDataProvider, all
     * of which are assigned before it.
     */
    public ChatComponentImpl(AppComponent3 appComponentImpl2, AppComponentImpl appComponentImpl, AdapterModule adapterModule, StickersModule stickersModule, AppContextHolder appContextHolder) {
        this.appComponent = appComponentImpl2;
        this.activityComponent = appComponentImpl;
        this.appModule = adapterModule;
        // each provider is wrapped in a DoubleCheckProvider unless it already is one
        Provider provider = new ModuleProvider2<>(adapterModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // The field holds the wrapper, not the raw factory, and the wrapper is what every later
        // factory and inject method receives.
        this.httpClientProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new VmProviderFactory<>(adapterModule, this.httpClientProvider);
        this.resourceProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Combines the activity with appComponent's serviceStatusApi and sharedPreferences;
        // injectChatActivity assigns the result to maintenanceChecker.
        provider = new MaintenanceManagerFactory(this.httpClientProvider, appComponentImpl2.serviceStatusApi, appComponentImpl2.sharedPreferences);
        this.provideChatAPIProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // multiViewProvider, built here from the activity and callViewModelProvider, is reused by
        // CallItemViewModelFactory next and later by ChatViewModel_Factory and ControllerFactory.
        provider = new CallButtonViewModelFactory(this.httpClientProvider, appComponentImpl.callViewModelProvider);
        this.multiViewProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new CallItemViewModelFactory(this.httpClientProvider, appComponentImpl.callViewModelProvider, this.multiViewProvider, this.resourceProvider);
        this.provideChatServiceProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Both JSON adapter providers read appComponent's moshi; the raw Provider cast only
        // changes the static type of the argument.
        provider = new ModuleProvider(adapterModule, (Provider) appComponentImpl2.moshi, 1);
        this.callEventAdapterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new MobileTopUpAdapterProvider(adapterModule, appComponentImpl2.moshi);
        this.mobileTopUpAdapterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // chatActivityProvider depends on the activity provider, and userSessionProvider,
        // keyboardNotificationProvider, fileProvider and chatControllerProvider all depend on it
        // in turn.
        provider = new ChatActivityProvider(adapterModule, this.httpClientProvider);
        this.chatActivityProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ChatPresenterFactory(this.chatActivityProvider);
        this.userSessionProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ServiceProviderFactory(this.httpClientProvider, appComponentImpl2.downloadApi, appComponentImpl2.subjectHolder);
        this.chatStoreProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // The shared INSTANCE is used instead of a new factory; casting to Object keeps the
        // instanceof test legal whatever FactoryProvider's type hierarchy is, and the value is
        // wrapped like the rest.
        FactoryProvider configFactory = FactoryProvider.InstanceHolder.INSTANCE;
        if ((Object) configFactory instanceof DoubleCheckProvider) {
            provider = configFactory;
        } else {
            provider = new DoubleCheckProvider<>(configFactory);
        }
        this.userProvider = provider;
        // chatDataProvider is stored straight from MainViewModelFactory.create without the
        // DoubleCheckProvider step, so each get() behaves as that factory decides; it needs
        // userProvider, hence its place after that assignment.
        this.chatDataProvider = MainViewModelFactory.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl2.trackingManager, appComponentImpl.adController, this.userProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl2.flutterHost, appComponentImpl.featureFlagsProvider);
        // The MessageDao argument is a lambda, so every get() reads messageStore and
        // magicWordsModifyingApi at that moment and constructs a new MessageDao. The resulting
        // view model provider feeds injectChatActivity, injectChatFragment,
        // injectChatContentFragment and injectChatDetailsFragment.
        provider = new ChatViewModel_Factory(appComponentImpl.userController, appComponentImpl.conversationControllerProvider, appComponentImpl.callViewModelProvider, appComponentImpl.messagingSdkService, appComponentImpl2.locationRepository, this.provideChatServiceProvider, this.callEventAdapterProvider, this.mobileTopUpAdapterProvider, appComponentImpl.attachmentCache, (Provider<MessageDao>) () -> new MessageDao(appComponentImpl2.messageStore.get(), appComponentImpl.magicWordsModifyingApi.get()), this.userSessionProvider, this.httpClientProvider, appComponentImpl.poppersInstanceManagerProvider, appComponentImpl.poppersNotificationHandler, this.multiViewProvider, this.resourceProvider, this.chatStoreProvider, this.chatDataProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl2.trackingManager);
        this.chatPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // keyboardPopupProvider is shared by ChatInputHelperProvider below and by the popupWindow
        // field set in injectChatActivity.
        provider = new NotificationFactory(this.httpClientProvider, 1);
        this.keyboardPopupProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new SwitchingProvider(appComponentImpl.messagingSdkService, this.chatActivityProvider);
        this.keyboardNotificationProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // The string from StickerBaseUrlProvider, held in tokenProvider, is passed to both the
        // stickers API and FileStoreProvider, so it must exist before either.
        provider = new StickerBaseUrlProvider(stickersModule);
        this.tokenProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // The stickers API uses appComponent's okHttpClient and moshi; fileProvider, built next
        // from it, backs injectChatToolsFragment.
        provider = new StickersApiProvider(stickersModule, appComponentImpl2.okHttpClient, appComponentImpl2.moshi, this.tokenProvider);
        this.stickersApiProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new FileStoreProvider(this.chatActivityProvider, this.stickersApiProvider, appComponentImpl2.moshi, this.tokenProvider);
        this.fileProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = new ChatInputHelperProvider(this.chatActivityProvider, this.keyboardPopupProvider, appComponentImpl.messagingSdkService, appComponentImpl.analyticsTrackerProvider, appComponentImpl2.trackingManager, appComponentImpl.poppersInstanceManagerProvider);
        this.chatControllerProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Yields the HomeLandingFragment provider, wrapped through the same Object-cast check as
        // FactoryProvider; it has to be in place before the payment, calling-plan and IMTU
        // factories that follow take activityControllerProvider.
        ControllerFactory controllerFactory = ControllerFactory.create(this.httpClientProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl2.simInfoHelper, appComponentImpl.callViewModelProvider, this.multiViewProvider, appComponentImpl.analyticsTrackerProvider, this.resourceProvider, appComponentImpl2.authSessionManager, appComponentImpl.userController, appComponentImpl2.sessionManager, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl2.anonGetApi, appComponentImpl.paymentController, appComponentImpl.notificationSettingsStoreProvider, appComponentImpl.featureFlagsProvider, appComponentImpl.countryCodeProvider, appComponentImpl.adController, appComponentImpl.poppersInstanceManagerProvider, appComponentImpl2.configRepository, appComponentImpl.moneyAppServiceProvider, appComponentImpl2.trackingManager, appComponentImpl2.flutterHost);
        if ((Object) controllerFactory instanceof DoubleCheckProvider) {
            provider = controllerFactory;
        } else {
            provider = new DoubleCheckProvider<>(controllerFactory);
        }
        this.activityControllerProvider = provider;
        // userProvider is passed here and twice to AddCallingPlanContactViewModelFactory below, so it must be
        // assigned before all of them.
        provider = PaymentViewModelFactory.create(this.httpClientProvider, appComponentImpl.planRepositoryProvider, appComponentImpl.paymentController, appComponentImpl2.trackingManager, this.activityControllerProvider, appComponentImpl.contactRepositoryProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adController, this.userProvider);
        this.billingPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        provider = AddCallingPlanContactViewModelFactory.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManager, this.activityControllerProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, this.resourceProvider, appComponentImpl.contactControllerProvider, appComponentImpl.conversationControllerProvider, appComponentImpl.planRepositoryProvider, this.userProvider);
        this.imtuPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // The ImtuFragment provider backs injectPromoListFragment, injectImtuStartFragment,
        // injectPromoFragmentFactory, injectImtuLandingFragment and injectSendLandingFragment.
        provider = ImtuFragmentFactory.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManager, this.activityControllerProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl.paymentController, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.contactRepositoryProvider, this.resourceProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl2.trackingManager, appComponentImpl2.flutterHost, appComponentImpl.featureFlagsProvider, appComponentImpl.analyticsTrackerProvider);
        this.promoPageControllerProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Read only by injectFundsFragmentTags, as its orderViewModel.
        provider = IMTUOrderViewModelProvider.create(this.httpClientProvider, appComponentImpl.paymentController, appComponentImpl.userController, appComponentImpl2.trackingManager, this.activityControllerProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adController, this.userProvider, appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl.paymentController, appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl2.trackingManager);
        this.promoPresenterProvider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
        // Built from the activity and adController; read only by injectChatExtrasFragment.
        provider = new MoneyAppViewModelFactory(this.httpClientProvider, appComponentImpl.adController);
        this.presenter2Provider = provider instanceof DoubleCheckProvider ? provider : new DoubleCheckProvider<>(provider);
    }

    @Override
    public void injectChatFullscreenFragment(ChatFullscreenFragment fragment) {
        // The fullscreen fragment's view model is the PlaceDetailViewModel built from
        // messagingSdkService and chatActivityProvider.
        fragment.viewModel = this.keyboardNotificationProvider.get();
    }

    /**
     * Constructs a new MobileTopUpViewModel on every call from the same inputs
     * MainViewModelFactory receives for chatDataProvider, but outside that provider, so
     * injectSendFlutterFragment and injectContactDetailFragment each get their own instance rather
     * than chatDataProvider's.
     */
    public final MobileTopUpViewModel createMobileTopUpViewModel() {
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        TrackingManager trackingManager = this.appComponent.trackingManager.get();
        AdController adController = this.activityComponent.adController.get();
        MobileTopUpViewModel viewModel = new MobileTopUpViewModel(activity, paymentController, trackingManager, adController);
        // The constructor takes four dependencies and the rest are set as fields, so the view
        // model is complete only when this method returns.
        viewModel.topUpState = this.userProvider.get();
        viewModel.moneyAppService = this.activityComponent.moneyAppServiceProvider.get();
        FlutterHost flutterHost = this.appComponent.flutterHost.get();
        viewModel.featureFlags = this.activityComponent.featureFlagsProvider.get();
        return viewModel;
    }

    @Override
    public void injectChatToolsFragment(StickersBottomSheet stickersBottomSheet) {
        // The StickersViewModel comes from fileProvider, which combines chatActivityProvider, the
        // stickers API, moshi and the base URL string.
        stickersBottomSheet.tracker = this.appComponent.tracker.get();
        stickersBottomSheet.stickersViewModel = this.fileProvider.get();
    }

    @Override
    public void injectCreditCardInputFragment(CreditCardInputFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        UserController userController = this.activityComponent.userController.get();
        TrackingManager trackingManager = this.appComponent.trackingManager.get();
        // AddCreditCardViewModel is constructed on each injection rather than taken from a
        // provider; navigator, adController, imtuState and paymentRepository are filled before it
        // reaches fragment.viewModel.
        AddCreditCardViewModel viewModel = new AddCreditCardViewModel(activity, paymentController, userController, trackingManager);
        viewModel.navigator = this.activityControllerProvider.get();
        DeepLinkHandler deepLinkHandler = this.activityComponent.deepLinkHandlerProvider.get();
        viewModel.adController = this.activityComponent.adController.get();
        viewModel.imtuState = this.userProvider.get();
        JsonPreferences analyticsTracker = this.activityComponent.analyticsTrackerProvider.get();
        viewModel.paymentRepository = this.activityComponent.moneyAppServiceProvider.get();
        fragment.viewModel = viewModel;
        // This field is separate from viewModel and comes from billingPresenterProvider.
        fragment.planRepository = this.billingPresenterProvider.get();
    }

    @Override
    public void injectImtuReceiptFragment(ImtuReceiptFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        PaymentController paymentController = this.activityComponent.paymentController.get();
        UserController userController = this.activityComponent.userController.get();
        TrackingManager trackingManager = this.appComponent.trackingManager.get();
        // FundsImtuFlowViewModel is built by hand from four constructor inputs, then navigator,
        // adController, imtuState, paymentRepository, conversationController, imtuRepository
        // (filled from callViewModelProvider) and userController are set as fields.
        FundsImtuFlowViewModel viewModel = new FundsImtuFlowViewModel(activity, paymentController, userController, trackingManager);
        viewModel.navigator = this.activityControllerProvider.get();
        DeepLinkHandler deepLinkHandler = this.activityComponent.deepLinkHandlerProvider.get();
        viewModel.adController = this.activityComponent.adController.get();
        viewModel.imtuState = this.userProvider.get();
        JsonPreferences analyticsTracker = this.activityComponent.analyticsTrackerProvider.get();
        viewModel.paymentRepository = this.activityComponent.moneyAppServiceProvider.get();
        PaymentController paymentController2 = this.activityComponent.paymentController.get();
        viewModel.conversationController = this.activityComponent.conversationControllerProvider.get();
        ContactController contactController = this.activityComponent.contactControllerProvider.get();
        TrackingManager trackingManager2 = this.appComponent.trackingManager.get();
        viewModel.imtuRepository = this.activityComponent.callViewModelProvider.get();
        viewModel.userController = this.activityComponent.userController.get();
        // The view model is handed to the fragment only after all its fields are set.
        fragment.viewModel = viewModel;
        fragment.navigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
        // ChatActivity takes most collaborators from appComponent, the PermissionRequester from
        // resourceProvider, and the chat view model and keyboard popup from this component's own
        // providers.
        chatActivity.sessionManager = this.appComponent.sessionManager.get();
        chatActivity.permissionHandler = this.resourceProvider.get();
        chatActivity.tracker = this.appComponent.trackingManager.get();
        chatActivity.maintenanceChecker = this.provideChatAPIProvider.get();
        chatActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        chatActivity.featureGate = this.appComponent.configRepository.get();
        chatActivity.contactsEvents = this.appComponent.flutterHost.get();
        chatActivity.featureFlags = this.activityComponent.featureFlagsProvider.get();
        chatActivity.chatPresenter = this.chatPresenterProvider.get();
        chatActivity.popupWindow = this.keyboardPopupProvider.get();
    }

    @Override
    public void injectInputNumberFragment(InputNumberFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        // viewModel is the AddCallingPlanContactViewModel from imtuPresenterProvider, while
        // sessionManager, like homeLanding, is filled from activityControllerProvider.
        fragment.viewModel = this.imtuPresenterProvider.get();
        fragment.sessionManager = this.activityControllerProvider.get();
    }

    @Override
    public void inject(AdLoadPresenter adLoadPresenter) {
        // requireNonNull throws NullPointerException when appModule is null, before each of the
        // three objects is made; they are built with new, so every injected presenter gets its own
        // DrawerStateHolder, DrawerController and PanelRenderer.
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adState = new DrawerStateHolder();
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adLoader = new DrawerController();
        Objects.requireNonNull(this.appModule);
        adLoadPresenter.adRenderer = new PanelRenderer();
    }

    @Override
    public void injectSendFlutterFragment(SendFlutterFragment sendFlutterFragment) {
        sendFlutterFragment.tracker = this.appComponent.tracker.get();
        sendFlutterFragment.homeLanding = this.activityControllerProvider.get();
        sendFlutterFragment.flutterController = this.appComponent.flutterHost.get();
        BaseActivity activity = this.httpClientProvider.get();
        // SendFlutterViewModel takes the activity in its constructor; analytics is filled from
        // flutterHost, the same source as the fragment's flutterController.
        SendFlutterViewModel viewModel = new SendFlutterViewModel(activity);
        viewModel.analytics = this.appComponent.flutterHost.get();
        viewModel.keyboardManager = this.activityControllerProvider.get();
        // eventBus receives a fresh MobileTopUpViewModel, not the one held by chatDataProvider.
        viewModel.eventBus = createMobileTopUpViewModel();
        sendFlutterFragment.viewModel = viewModel;
    }

    @Override
    public void injectTermsAndConditionsFragment(TermsAndConditionsFragment termsAndConditionsFragment) {
        termsAndConditionsFragment.tracker = this.appComponent.tracker.get();
        // A new PaymentViewModel is made on each injection from just the activity and
        // paymentController.
        termsAndConditionsFragment.viewModel = new PaymentViewModel(this.httpClientProvider.get(), this.activityComponent.paymentController.get());
        termsAndConditionsFragment.homeController = this.activityControllerProvider.get();
    }

    @Override
    public void injectFundsFragmentTags(FundsFragmentTags fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        fragment.orderViewModel = this.promoPresenterProvider.get();
        // navigator and homeLanding come from the same provider.
        fragment.navigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectChatExtrasFragment(MoneyAppInterstitialFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        fragment.navigator = this.activityControllerProvider.get();
        // homeLanding and navigator share activityControllerProvider, and viewModel is the
        // MoneyAppViewModel from presenter2Provider.
        fragment.viewModel = this.presenter2Provider.get();
    }

    @Override
    public void injectPromoListFragment(PromoListFragment promoListFragment) {
        promoListFragment.tracker = this.appComponent.tracker.get();
        promoListFragment.homeLanding = this.activityControllerProvider.get();
        // imtuPresenter is the ImtuFragment provider's value, while promoPresenter, like
        // homeLanding, comes from activityControllerProvider.
        promoListFragment.imtuPresenter = this.promoPageControllerProvider.get();
        promoListFragment.promoPresenter = this.activityControllerProvider.get();
    }

    @Override
    public void injectMessagingFlutterFragment(MessagingFlutterFragment messagingFlutterFragment) {
        messagingFlutterFragment.tracker = this.appComponent.tracker.get();
        messagingFlutterFragment.homeLanding = this.activityControllerProvider.get();
        messagingFlutterFragment.flutterController = this.appComponent.flutterHost.get();
        BaseActivity activity = this.httpClientProvider.get();
        // SoftInputController is created on each injection; analyticsTracker is filled from
        // callViewModelProvider and keyboardController from activityControllerProvider.
        SoftInputController viewModel = new SoftInputController(activity);
        viewModel.flutterController = this.appComponent.flutterHost.get();
        viewModel.analyticsTracker = this.activityComponent.callViewModelProvider.get();
        viewModel.deepLinkController = this.activityComponent.deepLinkHandlerProvider.get();
        viewModel.keyboardController = this.activityControllerProvider.get();
        messagingFlutterFragment.softInputController = viewModel;
    }

    @Override
    public void injectImtuStartFragment(ImtuStartFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        // presenter comes from the ImtuFragment provider and walletPresenter from
        // activityControllerProvider, the same split as in the promo list fragment.
        fragment.presenter = this.promoPageControllerProvider.get();
        fragment.walletPresenter = this.activityControllerProvider.get();
    }

    @Override
    public void injectPromoFragmentFactory(PromoFragmentFactory promoFragment) {
        promoFragment.tracker = this.appComponent.tracker.get();
        promoFragment.homeLanding = this.activityControllerProvider.get();
        promoFragment.presenter = this.promoPageControllerProvider.get();
        promoFragment.navigator = this.activityControllerProvider.get();
    }

    @Override
    public void injectImtuLandingFragment(ImtuLandingFragment imtuLandingFragment) {
        imtuLandingFragment.tracker = this.appComponent.tracker.get();
        imtuLandingFragment.homeLanding = this.activityControllerProvider.get();
        imtuLandingFragment.viewModel = this.promoPageControllerProvider.get();
    }

    @Override
    public void injectSendLandingFragment(SendLandingFragment fragment) {
        fragment.tracker = this.appComponent.tracker.get();
        fragment.homeLanding = this.activityControllerProvider.get();
        fragment.viewModel = this.promoPageControllerProvider.get();
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
        chatFragment.tracker = this.appComponent.tracker.get();
        // ContactPickerViewModel is created on each injection from the conversation controller,
        // contact repository and activity, while chatSource is the shared chat view model from
        // chatPresenterProvider.
        chatFragment.viewModel = new ContactPickerViewModel(this.activityComponent.conversationControllerProvider.get(), this.activityComponent.contactRepositoryProvider.get(), this.httpClientProvider.get());
        chatFragment.chatSource = this.chatPresenterProvider.get();
    }

    @Override
    public void injectCallReminderDetailsFragment(CallReminderDetailsFragment callReminderDetailsFragment) {
        callReminderDetailsFragment.tracker = this.appComponent.tracker.get();
        callReminderDetailsFragment.homeLanding = this.activityControllerProvider.get();
        // The reminder view model comes from activityComponent.getReminderViewModel(), a method
        // call rather than a provider field, and is wrapped in a new ReminderFormPresenter
        // together with the activity.
        callReminderDetailsFragment.viewModel = new ReminderFormPresenter(this.httpClientProvider.get(), this.activityComponent.getReminderViewModel());
    }

    @Override
    public void injectContactDetailFragment(ContactDetailFragment contactDetailFragment) {
        contactDetailFragment.tracker = this.appComponent.tracker.get();
        contactDetailFragment.homeLanding = this.activityControllerProvider.get();
        BaseActivity activity = this.httpClientProvider.get();
        ContactController contactController = this.activityComponent.contactControllerProvider.get();
        ConversationController conversationController = this.activityComponent.conversationControllerProvider.get();
        PermissionRequester permissionRequester = this.resourceProvider.get();
        UserController userController = this.activityComponent.userController.get();
        // ContactDetailViewModel gets five constructor inputs and then seven fields;
        // mobileTopUpViewModel is another fresh instance from createMobileTopUpViewModel.
        ContactDetailViewModel contactDetailViewModel = new ContactDetailViewModel(activity, contactController, conversationController, permissionRequester, userController);
        contactDetailViewModel.homeLandingFragment = this.activityControllerProvider.get();
        contactDetailViewModel.trackingManager = this.appComponent.trackingManager.get();
        contactDetailViewModel.adController = this.activityComponent.adController.get();
        contactDetailViewModel.callViewModel = this.activityComponent.callViewModelProvider.get();
        contactDetailViewModel.deepLinkHandler = this.activityComponent.deepLinkHandlerProvider.get();
        contactDetailViewModel.mobileTopUpViewModel = createMobileTopUpViewModel();
        contactDetailViewModel.reminderSaver = this.activityComponent.reminderManager.get();
        contactDetailFragment.viewModel = contactDetailViewModel;
    }

    @Override
    public void injectPoppersFragment(PoppersFragment poppersFragment) {
        poppersFragment.tracker = this.appComponent.tracker.get();
        // The fragment and PoppersManager are filled from the same three sources, with
        // resourceProvider's PermissionRequester going into sessionManager.
        poppersFragment.repository = this.activityComponent.poppersNotificationHandler.get();
        poppersFragment.sessionManager = this.resourceProvider.get();
    }

    @Override
    public void injectPoppersManager(PoppersManager poppersManager) {
        poppersManager.tracker = this.appComponent.tracker.get();
        poppersManager.repository = this.activityComponent.poppersNotificationHandler.get();
        poppersManager.sessionManager = this.resourceProvider.get();
    }

    @Override
    public void injectChatContentFragment(ChatContentFragment chatContentFragment) {
        chatContentFragment.tracker = this.appComponent.tracker.get();
        chatContentFragment.chatRepository = this.chatPresenterProvider.get();
        chatContentFragment.chatInputHelper = this.chatControllerProvider.get();
        // A new MediaPicker is created on each injection from the activity, the
        // PermissionRequester, trackingManager and appComponent's boundedIdRange.
        chatContentFragment.attachmentHandler = new MediaPicker(this.httpClientProvider.get(), this.resourceProvider.get(), this.appComponent.trackingManager.get(), this.appComponent.boundedIdRange.get());
    }

    @Override
    public void injectChatDetailsFragment(ChatDetailsFragment chatDetailsFragment) {
        chatDetailsFragment.tracker = this.appComponent.tracker.get();
        // The details fragment shares chatPresenterProvider with the chat activity, the chat
        // fragment and the content fragment.
        chatDetailsFragment.viewModel = this.chatPresenterProvider.get();
    }
}
