/*
 * Builds the objects used by the calling, top-up, IMTU and funds screens around the BaseActivity
 * from a CallModule, then assigns them to fragments and activities through the inject methods. The
 * constructor turns the module and two parent components into providers. It wraps most of them so
 * that repeated get() calls reuse one instance. Each provider must be assigned before a later
 * factory reads it. The inject methods only assign fields: some read the wrapped providers, while
 * the SendFlutter, TermsAndConditions, ImtuReceipt and CreditCardInput paths build fresh view
 * models on every call.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.calling.CallFeedbackActivity;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class CallComponentImpl implements com.obnezo.app.calling.CallComponent {
    /**
     * Application-wide source of tracker, trackingManager, flutterHost, configRepository,
     * sessionManager and similar providers, which the inject methods read directly without
     * wrapping them again.
     */
    public final AppComponent3 appComponentImpl2;
    /**
     * Assigned from the constructor's appComponentImpl parameter, and the constructor reads
     * providers through both names, so both refer to one object. Its callViewModelProvider is the
     * parent's and is not this class's callViewModelProvider field.
     */
    public final AppComponentImpl accountComponentImpl;

    public Provider<BaseActivity> baseActivityProvider;
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;
    /**
     * Assigned without a DoubleCheckProvider wrapper, so any reuse of the NumberCorrectorViewModel
     * depends on CallDataFactory itself.
     */
    public Provider<NumberCorrectorViewModel> callDataProvider;
    /**
     * One MobileTopUpFlowState handed to the top-up, calling-plan, contact, IMTU, receipt and
     * credit card view models in this class, so they all work on the same flow state.
     */
    public Provider<MobileTopUpFlowState> configRepository2Provider;
    /**
     * Holds the MainViewModelFactory itself, unwrapped. The constructor passes it to
     * CallActivityViewModelFactory, while injectSendFlutterFragment builds its own
     * MobileTopUpViewModel instead of reading this field.
     */
    public Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider;
    /**
     * Supplies the CallActivityViewModel injected into CallActivity; it is not the same as
     * accountComponentImpl.callViewModelProvider.
     */
    public Provider<CallActivityViewModel> callViewModelProvider;
    public Provider<CallButtonViewModel> callButtonViewModelProvider;
    /**
     * Read by nearly every inject method, often twice for different fields. The calling-plan,
     * contact, IMTU and order factories also take it, so it must be assigned before them.
     */
    public Provider<HomeLandingFragment> homeLandingFragmentProvider;
    public Provider<CallingPlanPresenter> callingPlanViewModelProvider;
    public Provider<AddCallingPlanContactViewModel> addCallingPlanContactViewModelProvider;
    public Provider<ImtuFragment> imtuEventProvider;
    public Provider<IMTUOrderViewModel> imtuOrderViewModelProvider;
    public Provider<MoneyAppViewModel> moneyAppViewModelProvider;


    /**
     * Order of assignment matters: each factory captures the provider fields as they stand when it
     * is created, and a field read before its assignment would pass null into that factory. For
     * example, callButtonViewModelProvider must exist before ControllerFactory.create, and
     * homeLandingFragmentProvider must exist before the four factories after it.
     */
    public CallComponentImpl(AppComponent3 appComponentImpl2, AppComponentImpl appComponentImpl, CallModule module, AppContextHolder contextHolder) {
        this.appComponentImpl2 = appComponentImpl2;
        this.accountComponentImpl = appComponentImpl;

        // Scoped providers are wrapped in DoubleCheckProvider so that each instance is created only once.
        Provider activityProvider = new ModuleProvider2<>(module);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // The instanceof check means an existing DoubleCheckProvider is never wrapped twice. This same pattern
        // repeats for each wrapped provider below.
        this.baseActivityProvider = !(activityProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(activityProvider) : activityProvider;
        // Takes the wrapped baseActivityProvider, not the raw module provider, so the permission
        // requester works with the same BaseActivity as every other object built here.
        Provider permissionProvider = new VmProviderFactory<>(module, this.baseActivityProvider);
        this.permissionRequesterProvider = !(permissionProvider instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(permissionProvider) : permissionProvider;
        // Combines the scoped activity with the application component's service status API and
        // shared preferences; CallActivity and CallFeedbackActivity both read the result.
        Provider maintenanceFactory = new MaintenanceManagerFactory(this.baseActivityProvider, appComponentImpl2.serviceStatusApi,
                appComponentImpl2.sharedPreferences);
        this.maintenanceProvider = !(maintenanceFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(maintenanceFactory) : maintenanceFactory;
        // Passed into CallActivityViewModelFactory below, so it has to be assigned before that
        // factory is built.
        this.callDataProvider = new CallDataFactory(this.baseActivityProvider, accountComponentImpl.callViewModelProvider,
                accountComponentImpl.contactControllerProvider, appComponentImpl2.configRepository);
        // Built from the shared factory instance and then wrapped, so this component keeps one
        // MobileTopUpFlowState.
        Provider configFactory = FactoryProvider.InstanceHolder.INSTANCE;
        this.configRepository2Provider = !(configFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(configFactory) : configFactory;
        // The assignment stores the created factory in the field, and the cast gives the same
        // object a concrete type for CallActivityViewModelFactory. If create returned anything but
        // a MainViewModelFactory, this line would throw ClassCastException. It reads
        // configRepository2Provider, which is assigned just above.
        MainViewModelFactory mobileTopUpFactory = (MainViewModelFactory) (this.mobileTopUpViewModelProvider = MainViewModelFactory.create(
                baseActivityProvider, appComponentImpl.paymentControllerProvider, appComponentImpl2.trackingManager,
                appComponentImpl.adControllerProvider, configRepository2Provider, appComponentImpl.moneyAppServiceProvider,
                appComponentImpl2.flutterHost, appComponentImpl.featureFlagsProvider));
        // Joins the parent's call view model provider and calling controller with this component's
        // permission requester, call data and top-up factory; the wrapped result is what
        // CallActivity receives.
        Provider callViewModelFactory = new CallActivityViewModelFactory(baseActivityProvider, accountComponentImpl.callViewModelProvider,
                accountComponentImpl.callingController, permissionRequesterProvider, accountComponentImpl.contactControllerProvider,
                appComponentImpl2.trackingManager, callDataProvider, mobileTopUpFactory);
        this.callViewModelProvider = !(callViewModelFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(callViewModelFactory) : callViewModelFactory;
        Provider callButtonFactory = new CallButtonViewModelFactory(baseActivityProvider, accountComponentImpl.callViewModelProvider);
        this.callButtonViewModelProvider = !(callButtonFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(callButtonFactory) : callButtonFactory;
        // Depends on this component's callButtonViewModelProvider and permissionRequesterProvider
        // plus many parent providers; the factories that follow all take the wrapped
        // homeLandingFragmentProvider, not this raw factory.
        Provider homeLandingFactory = ControllerFactory.create(baseActivityProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponentImpl2.simInfoHelper, appComponentImpl.callViewModelProvider, callButtonViewModelProvider,
                appComponentImpl.analyticsTrackerProvider, permissionRequesterProvider, appComponentImpl2.authSessionManager,
                appComponentImpl.userControllerProvider, appComponentImpl2.sessionManager, appComponentImpl.conversationControllerProvider,
                appComponentImpl.contactControllerProvider, appComponentImpl2.anonGetApi, appComponentImpl.paymentControllerProvider,
                appComponentImpl.notificationSettingsStoreProvider, appComponentImpl.featureFlagsProvider, appComponentImpl.countryCodeProvider,
                appComponentImpl.adControllerProvider, appComponentImpl.poppersInstanceManagerProvider, appComponentImpl2.configRepository,
                appComponentImpl.moneyAppServiceProvider, appComponentImpl2.trackingManager, appComponentImpl2.flutterHost);
        this.homeLandingFragmentProvider = !(homeLandingFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(homeLandingFactory) : homeLandingFactory;
        Provider callingPlanFactory = PaymentViewModelFactory.create(baseActivityProvider, appComponentImpl.planRepositoryProvider,
                appComponentImpl.paymentControllerProvider, appComponentImpl2.trackingManager, homeLandingFragmentProvider,
                appComponentImpl.contactRepositoryProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adControllerProvider,
                configRepository2Provider);
        this.callingPlanViewModelProvider = !(callingPlanFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(callingPlanFactory) : callingPlanFactory;
        // configRepository2Provider is passed in two parameter positions, so both receive the same
        // wrapped provider and the same flow state.
        Provider addContactFactory = AddCallingPlanContactViewModelFactory.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManager, homeLandingFragmentProvider,
                appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, permissionRequesterProvider,
                appComponentImpl.contactControllerProvider, appComponentImpl.conversationControllerProvider, appComponentImpl.planRepositoryProvider,
                configRepository2Provider);
        this.addCallingPlanContactViewModelProvider = !(addContactFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(addContactFactory) : addContactFactory;
        // Several providers appear twice in this argument list (payment controller, deep link
        // handler, tracking manager, analytics tracker), so those parameters share one source.
        Provider imtuFactory = ImtuFragmentFactory.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManager, homeLandingFragmentProvider,
                appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.contactRepositoryProvider,
                permissionRequesterProvider, appComponentImpl.deepLinkHandlerProvider, appComponentImpl2.trackingManager,
                appComponentImpl2.flutterHost, appComponentImpl.featureFlagsProvider, appComponentImpl.analyticsTrackerProvider);
        this.imtuEventProvider = !(imtuFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(imtuFactory) : imtuFactory;
        Provider imtuOrderFactory = IMTUOrderViewModelProvider.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManager, homeLandingFragmentProvider,
                appComponentImpl.deepLinkHandlerProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.analyticsTrackerProvider, appComponentImpl.moneyAppServiceProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.conversationControllerProvider, appComponentImpl.contactControllerProvider, appComponentImpl.deepLinkHandlerProvider,
                appComponentImpl2.trackingManager);
        this.imtuOrderViewModelProvider = !(imtuOrderFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(imtuOrderFactory) : imtuOrderFactory;
        // Only the scoped activity and the ad controller feed this factory; injectCallingFragment
        // is its only reader.
        Provider moneyAppFactory = new MoneyAppViewModelFactory(baseActivityProvider, appComponentImpl.adControllerProvider);
        this.moneyAppViewModelProvider = !(moneyAppFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(moneyAppFactory) : moneyAppFactory;
    }


    @Override
    public void injectSendFlutterFragment(SendFlutterFragment fragment) {
        // Fragment trackers come from appComponentImpl2.tracker, a different provider from the
        // trackingManager that the view models receive.
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.flutterController = appComponentImpl2.flutterHost.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        // A new SendFlutterViewModel and MobileTopUpViewModel are built on each call, so two
        // injected fragments never share them, although the top-up state inside is the shared
        // configRepository2Provider instance.
        SendFlutterViewModel viewModel = new SendFlutterViewModel(baseActivity);
        viewModel.analytics = appComponentImpl2.flutterHost.get();
        // Fed from the same wrapped provider as fragment.homeLanding, so both fields point
        // to one object.
        viewModel.keyboardManager = homeLandingFragmentProvider.get();
        BaseActivity baseActivity2 = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManager.get();
        AdController adController = accountComponentImpl.adControllerProvider.get();
        // Only four dependencies go through the constructor; topUpState, moneyAppService and
        // featureFlags are set afterward, so the object is complete only once these assignments
        // finish.
        MobileTopUpViewModel mobileTopUpViewModel = new MobileTopUpViewModel(baseActivity2, paymentController, trackingManager, adController);
        mobileTopUpViewModel.topUpState = configRepository2Provider.get();
        mobileTopUpViewModel.moneyAppService = accountComponentImpl.moneyAppServiceProvider.get();
        FlutterHost flutterController = appComponentImpl2.flutterHost.get();
        mobileTopUpViewModel.featureFlags = accountComponentImpl.featureFlagsProvider.get();
        // The top-up view model is attached first, and then the finished view model is handed to
        // the fragment, so the fragment never holds a partly built one.
        viewModel.eventBus = mobileTopUpViewModel;
        fragment.viewModel = viewModel;
    }
    @Override
    public void injectTermsAndConditionsFragment(TermsAndConditionsFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        // A new PaymentViewModel is built per injection from the scoped activity and the parent
        // payment controller.
        fragment.viewModel = new PaymentViewModel(baseActivityProvider.get(), accountComponentImpl.paymentControllerProvider.get());
        fragment.homeController = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectImtuLandingFragment(ImtuLandingFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        // imtuEventProvider is wrapped, so the landing, promo, start, promo list and send screens
        // injected from one component all get the same ImtuFragment object.
        fragment.viewModel = imtuEventProvider.get();
    }
    @Override
    public void injectPromoFragmentFactory(PromoFragmentFactory fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.presenter = imtuEventProvider.get();
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectCallingFragment(MoneyAppInterstitialFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.navigator = homeLandingFragmentProvider.get();
        // The only reader of moneyAppViewModelProvider in this class.
        fragment.viewModel = moneyAppViewModelProvider.get();
    }
    @Override
    public void injectMessagingFlutterFragment(MessagingFlutterFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.flutterController = appComponentImpl2.flutterHost.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        SoftInputController viewModel = new SoftInputController(baseActivity);
        viewModel.flutterController = appComponentImpl2.flutterHost.get();
        // Fed from the parent's callViewModelProvider, the same provider the constructor passes to
        // CallDataFactory and CallButtonViewModelFactory.
        viewModel.analyticsTracker = accountComponentImpl.callViewModelProvider.get();
        viewModel.deepLinkController = accountComponentImpl.deepLinkHandlerProvider.get();
        viewModel.keyboardController = homeLandingFragmentProvider.get();
        // The SoftInputController reaches the fragment only after all four of its fields are set.
        fragment.softInputController = viewModel;
    }
    @Override
    public void injectImtuReceiptFragment(ImtuReceiptFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        UserController userController = accountComponentImpl.userControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManager.get();
        // Built fresh per injection. Its constructor takes four dependencies and the rest are
        // assigned below, before the fragment receives it.
        FundsImtuFlowViewModel viewModel = new FundsImtuFlowViewModel(baseActivity, paymentController, userController, trackingManager);
        viewModel.navigator = homeLandingFragmentProvider.get();
        DeepLinkHandler appSettings = accountComponentImpl.deepLinkHandlerProvider.get();
        viewModel.adController = accountComponentImpl.adControllerProvider.get();
        viewModel.imtuState = configRepository2Provider.get();
        JsonPreferences appInfo = accountComponentImpl.analyticsTrackerProvider.get();
        viewModel.paymentRepository = accountComponentImpl.moneyAppServiceProvider.get();
        PaymentController paymentController2 = accountComponentImpl.paymentControllerProvider.get();
        viewModel.conversationController = accountComponentImpl.conversationControllerProvider.get();
        ContactController contactController = accountComponentImpl.contactControllerProvider.get();
        TrackingManager trackingManager2 = appComponentImpl2.trackingManager.get();
        // imtuRepository is filled from the parent's callViewModelProvider, not from
        // imtuEventProvider.
        viewModel.imtuRepository = accountComponentImpl.callViewModelProvider.get();
        viewModel.userController = accountComponentImpl.userControllerProvider.get();
        fragment.viewModel = viewModel;
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectCreditCardInputFragment(CreditCardInputFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        UserController userController = accountComponentImpl.userControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManager.get();
        // Set up the same way as the first part of the ImtuReceipt view model, with a new instance
        // per injection and imtuState taken from the shared flow state.
        AddCreditCardViewModel viewModel = new AddCreditCardViewModel(baseActivity, paymentController, userController, trackingManager);
        viewModel.navigator = homeLandingFragmentProvider.get();
        DeepLinkHandler appSettings = accountComponentImpl.deepLinkHandlerProvider.get();
        viewModel.adController = accountComponentImpl.adControllerProvider.get();
        viewModel.imtuState = configRepository2Provider.get();
        JsonPreferences appInfo = accountComponentImpl.analyticsTrackerProvider.get();
        viewModel.paymentRepository = accountComponentImpl.moneyAppServiceProvider.get();
        fragment.viewModel = viewModel;
        // The only reader of callingPlanViewModelProvider in this class.
        fragment.planRepository = callingPlanViewModelProvider.get();
    }
    @Override
    public void injectPromoListFragment(PromoListFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.imtuPresenter = imtuEventProvider.get();
        fragment.promoPresenter = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectImtuStartFragment(ImtuStartFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.presenter = imtuEventProvider.get();
        fragment.walletPresenter = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectInputNumberFragment(InputNumberFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        // The only reader of addCallingPlanContactViewModelProvider in this class.
        fragment.viewModel = addCallingPlanContactViewModelProvider.get();
        fragment.sessionManager = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectSendLandingFragment(SendLandingFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        fragment.viewModel = imtuEventProvider.get();
    }
    @Override
    public void injectFundsFragmentTags(FundsFragmentTags fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLanding = homeLandingFragmentProvider.get();
        // The only reader of imtuOrderViewModelProvider in this class.
        fragment.orderViewModel = imtuOrderViewModelProvider.get();
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectCallActivity(CallActivity activity) {
        // injectCallActivity and injectCallFeedbackActivity set the same eight base fields from
        // the same providers, so a change to those shared fields has to be made in both.
        activity.sessionManager = appComponentImpl2.sessionManager.get();
        activity.permissionHandler = permissionRequesterProvider.get();
        activity.tracker = appComponentImpl2.trackingManager.get();
        activity.maintenanceChecker = maintenanceProvider.get();
        activity.foregroundSubject = appComponentImpl2.observableBoolean.get();
        activity.featureGate = appComponentImpl2.configRepository.get();
        activity.contactsEvents = appComponentImpl2.flutterHost.get();
        activity.featureFlags = accountComponentImpl.featureFlagsProvider.get();
        // Comes from the wrapped provider built in the constructor, so repeated injections within
        // one component reuse the same CallActivityViewModel.
        activity.viewModel = callViewModelProvider.get();
    }
    @Override
    public void injectCallFeedbackActivity(CallFeedbackActivity activity) {
        activity.sessionManager = appComponentImpl2.sessionManager.get();
        activity.permissionHandler = permissionRequesterProvider.get();
        activity.tracker = appComponentImpl2.trackingManager.get();
        activity.maintenanceChecker = maintenanceProvider.get();
        activity.foregroundSubject = appComponentImpl2.observableBoolean.get();
        activity.featureGate = appComponentImpl2.configRepository.get();
        activity.contactsEvents = appComponentImpl2.flutterHost.get();
        activity.featureFlags = accountComponentImpl.featureFlagsProvider.get();
        // The feedback screen gets the parent's calling controller in place of a call view model.
        activity.feedbackTracker = accountComponentImpl.callingController.get();
        activity.conversationManager = accountComponentImpl.conversationControllerProvider.get();
        activity.phoneNumberUtil = appComponentImpl2.phoneNumberUtil.get();
    }

}
