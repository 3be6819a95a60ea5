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

/**
 * Component for the call screens and funds fragments. The constructor builds every provider once,
 * and each inject method fills the target's fields from them.
 */
public final class CallComponentImpl implements com.obnezo.app.calling.CallComponent {
    public final AppComponent3 appComponentImpl2;
    public final AppComponentImpl accountComponentImpl;

    public Provider<BaseActivity> baseActivityProvider;
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;
    public Provider<CallData> callDataProvider;
    public Provider<ConfigRepository2> configRepository2Provider;
    public Provider<MobileTopUpViewModel> mobileTopUpViewModelProvider;
    public Provider<CallActivityViewModel> callViewModelProvider;
    public Provider<CallButtonViewModel> callButtonViewModelProvider;
    public Provider<HomeLandingFragment> homeLandingFragmentProvider;
    public Provider<CallingPlanPresenter> callingPlanViewModelProvider;
    public Provider<AddCallingPlanContactViewModel> addCallingPlanContactViewModelProvider;
    public Provider<ImtuFragment> imtuEventProvider;
    public Provider<IMTUOrderViewModel> imtuOrderViewModelProvider;
    public Provider<MoneyAppViewModel> moneyAppViewModelProvider;


    /**
     * Order matters. Each factory receives Provider fields at construction, so every provider must
     * be assigned before it is passed on. Moving a line above its dependency would pass null.
     */
    public CallComponentImpl(AppComponent3 appComponentImpl2, AppComponentImpl appComponentImpl, CallModule module, AppContextHolder contextHolder) {
        this.appComponentImpl2 = appComponentImpl2;
        this.accountComponentImpl = appComponentImpl;

        // Scoped providers are wrapped in zk1 so that each instance is created only once.
        Provider activityProvider = new ModuleProvider2<>(module);
        Object uninitialized = zk1.c;
        // The instanceof check means an existing zk1 is never wrapped twice. This same pattern
        // repeats for each wrapped provider below.
        this.baseActivityProvider = !(activityProvider instanceof zk1) ? new zk1<>(activityProvider) : activityProvider;
        Provider permissionProvider = new VmProviderFactory<>(module, this.baseActivityProvider);
        this.permissionRequesterProvider = !(permissionProvider instanceof zk1) ? new zk1<>(permissionProvider) : permissionProvider;
        Provider maintenanceFactory = new MaintenanceManagerFactory(this.baseActivityProvider, appComponentImpl2.serviceStatusGetApiProvider,
                appComponentImpl2.sharedPreferencesProvider);
        this.maintenanceProvider = !(maintenanceFactory instanceof zk1) ? new zk1<>(maintenanceFactory) : maintenanceFactory;
        // Left unwrapped, unlike its neighbours, so every get() goes straight to CallDataFactory.
        this.callDataProvider = new CallDataFactory(this.baseActivityProvider, accountComponentImpl.accountRepositoryProvider,
                accountComponentImpl.contactControllerProvider, appComponentImpl2.configRepositoryProvider);
        // Built from the shared factory instance and then wrapped, so this component keeps one
        // ConfigRepository2.
        Provider configFactory = FactoryProvider.InstanceHolder.INSTANCE;
        this.configRepository2Provider = !(configFactory instanceof zk1) ? new zk1<>(configFactory) : configFactory;
        // The field is assigned and a typed local kept in one step, so the factory can be passed
        // to the call view model below. The cast requires create to return a MainViewModelFactory,
        // and this provider is not wrapped.
        MainViewModelFactory mobileTopUpFactory = (MainViewModelFactory) (this.mobileTopUpViewModelProvider = MainViewModelFactory.create(
                baseActivityProvider, appComponentImpl.paymentControllerProvider, appComponentImpl2.trackingManagerProvider,
                appComponentImpl.adControllerProvider, configRepository2Provider, appComponentImpl.walletProvider,
                appComponentImpl2.flutterControllerProvider, appComponentImpl.rewardsProvider));
        // This factory needs permissionRequesterProvider, callDataProvider and the top-up factory,
        // so it must come after all three.
        Provider callViewModelFactory = new CallActivityViewModelFactory(baseActivityProvider, accountComponentImpl.accountRepositoryProvider,
                accountComponentImpl.callLogRepositoryProvider, permissionRequesterProvider, accountComponentImpl.contactControllerProvider,
                appComponentImpl2.trackingManagerProvider, callDataProvider, mobileTopUpFactory);
        this.callViewModelProvider = !(callViewModelFactory instanceof zk1) ? new zk1<>(callViewModelFactory) : callViewModelFactory;
        Provider callButtonFactory = new CallButtonViewModelFactory(baseActivityProvider, accountComponentImpl.accountRepositoryProvider);
        this.callButtonViewModelProvider = !(callButtonFactory instanceof zk1) ? new zk1<>(callButtonFactory) : callButtonFactory;
        // Takes callButtonViewModelProvider, so the call button provider must be built first.
        Provider homeLandingFactory = ControllerFactory.create(baseActivityProvider, appComponentImpl.appSettingsProvider,
                appComponentImpl2.navigationProvider, appComponentImpl.accountRepositoryProvider, callButtonViewModelProvider,
                appComponentImpl.appInfoProvider, permissionRequesterProvider, appComponentImpl2.localeProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.deviceProvider, appComponentImpl.accountProvider,
                appComponentImpl.contactControllerProvider, appComponentImpl2.featureFlagsProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.countryProvider, appComponentImpl.rewardsProvider, appComponentImpl.notificationProvider,
                appComponentImpl.adControllerProvider, appComponentImpl.messagingProvider, appComponentImpl2.configRepositoryProvider,
                appComponentImpl.walletProvider, appComponentImpl2.trackingManagerProvider, appComponentImpl2.flutterControllerProvider);
        this.homeLandingFragmentProvider = !(homeLandingFactory instanceof zk1) ? new zk1<>(homeLandingFactory) : homeLandingFactory;
        // This and the three factories after it all take homeLandingFragmentProvider and
        // configRepository2Provider, so they must follow both.
        Provider callingPlanFactory = PaymentViewModelFactory.create(baseActivityProvider, appComponentImpl.callingPlanRepositoryProvider,
                appComponentImpl.paymentControllerProvider, appComponentImpl2.trackingManagerProvider, homeLandingFragmentProvider,
                appComponentImpl.productProvider, appComponentImpl.appSettingsProvider, appComponentImpl.adControllerProvider,
                configRepository2Provider);
        this.callingPlanViewModelProvider = !(callingPlanFactory instanceof zk1) ? new zk1<>(callingPlanFactory) : callingPlanFactory;
        Provider addContactFactory = ControllerFactory2.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManagerProvider, homeLandingFragmentProvider,
                appComponentImpl.appSettingsProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.appInfoProvider, appComponentImpl.walletProvider, permissionRequesterProvider,
                appComponentImpl.contactControllerProvider, appComponentImpl.accountProvider, appComponentImpl.callingPlanRepositoryProvider,
                configRepository2Provider);
        this.addCallingPlanContactViewModelProvider = !(addContactFactory instanceof zk1) ? new zk1<>(addContactFactory) : addContactFactory;
        Provider imtuFactory = ImtuFragmentFactory.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManagerProvider, homeLandingFragmentProvider,
                appComponentImpl.appSettingsProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.appInfoProvider, appComponentImpl.walletProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.accountProvider, appComponentImpl.contactControllerProvider, appComponentImpl.productProvider,
                permissionRequesterProvider, appComponentImpl.appSettingsProvider, appComponentImpl2.trackingManagerProvider,
                appComponentImpl2.flutterControllerProvider, appComponentImpl.rewardsProvider, appComponentImpl.appInfoProvider);
        this.imtuEventProvider = !(imtuFactory instanceof zk1) ? new zk1<>(imtuFactory) : imtuFactory;
        Provider imtuOrderFactory = IMTUOrderViewModelProvider.create(baseActivityProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.userControllerProvider, appComponentImpl2.trackingManagerProvider, homeLandingFragmentProvider,
                appComponentImpl.appSettingsProvider, appComponentImpl.adControllerProvider, configRepository2Provider,
                appComponentImpl.appInfoProvider, appComponentImpl.walletProvider, appComponentImpl.paymentControllerProvider,
                appComponentImpl.accountProvider, appComponentImpl.contactControllerProvider, appComponentImpl.appSettingsProvider,
                appComponentImpl2.trackingManagerProvider);
        this.imtuOrderViewModelProvider = !(imtuOrderFactory instanceof zk1) ? new zk1<>(imtuOrderFactory) : imtuOrderFactory;
        Provider moneyAppFactory = new MoneyAppViewModelFactory(baseActivityProvider, appComponentImpl.adControllerProvider);
        this.moneyAppViewModelProvider = !(moneyAppFactory instanceof zk1) ? new zk1<>(moneyAppFactory) : moneyAppFactory;
    }


    /**
     * The soft input controller and its MobileTopUpViewModel are built fresh on each injection.
     * Their controllers, repository, wallet and rewards come from the providers, so the wrapped
     * ones are shared.
     */
    @Override
    public void injectSendFlutterFragment(SendFlutterFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.flutterController = appComponentImpl2.flutterControllerProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        SoftInputController2 viewModel = new SoftInputController2(baseActivity);
        viewModel.flutterController = appComponentImpl2.flutterControllerProvider.get();
        // Fed from the same wrapped provider as fragment.homeLandingFragment, so both fields point
        // to one object.
        viewModel.navigator = homeLandingFragmentProvider.get();
        BaseActivity baseActivity2 = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManagerProvider.get();
        AdController adController = accountComponentImpl.adControllerProvider.get();
        MobileTopUpViewModel mobileTopUpViewModel = new MobileTopUpViewModel(baseActivity2, paymentController, trackingManager, adController);
        mobileTopUpViewModel.configRepository2 = configRepository2Provider.get();
        mobileTopUpViewModel.wallet = accountComponentImpl.walletProvider.get();
        FlutterController flutterController = appComponentImpl2.flutterControllerProvider.get();
        mobileTopUpViewModel.rewards = accountComponentImpl.rewardsProvider.get();
        viewModel.mobileTopUpViewModel = mobileTopUpViewModel;
        fragment.viewModel = viewModel;
    }
    @Override
    public void injectTermsAndConditionsFragment(TermsAndConditionsFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        // A new PaymentViewModel is made for each fragment, not shared.
        fragment.viewModel = new PaymentViewModel(baseActivityProvider.get(), accountComponentImpl.paymentControllerProvider.get());
        fragment.homeController = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectImtuLandingFragment(ImtuLandingFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        // One wrapped instance is handed to every fragment that takes imtuEventProvider. State one
        // fragment sets on it is visible to the others.
        fragment.viewModel = imtuEventProvider.get();
    }
    @Override
    public void injectPromoFragmentFactory(PromoFragmentFactory fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.presenter = imtuEventProvider.get();
        // The same home landing object fills both the homeLandingFragment and navigator fields.
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectMoneyAppFragment(MoneyAppFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.navigator = homeLandingFragmentProvider.get();
        fragment.viewModel = moneyAppViewModelProvider.get();
    }
    @Override
    public void injectMessagingFlutterFragment(MessagingFlutterFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.flutterController = appComponentImpl2.flutterControllerProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        // Built per injection, like the send fragment's controller, but with account and settings
        // instead of a top-up view model.
        SoftInputController viewModel = new SoftInputController(baseActivity);
        viewModel.flutterController = appComponentImpl2.flutterControllerProvider.get();
        viewModel.accountRepository = accountComponentImpl.accountRepositoryProvider.get();
        viewModel.appSettings = accountComponentImpl.appSettingsProvider.get();
        viewModel.navigator = homeLandingFragmentProvider.get();
        fragment.viewModel = viewModel;
    }
    @Override
    public void injectImtuReceiptFragment(ImtuReceiptFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        UserController userController = accountComponentImpl.userControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManagerProvider.get();
        // The receipt view model is new per injection. Its constructor gets the payment, user and
        // tracking dependencies, and the rest are set as fields afterward.
        ReceiptViewModel viewModel = new ReceiptViewModel(baseActivity, paymentController, userController, trackingManager);
        viewModel.navigator = homeLandingFragmentProvider.get();
        AppSettings appSettings = accountComponentImpl.appSettingsProvider.get();
        viewModel.adController = accountComponentImpl.adControllerProvider.get();
        viewModel.configRepository2 = configRepository2Provider.get();
        AppInfo appInfo = accountComponentImpl.appInfoProvider.get();
        viewModel.wallet = accountComponentImpl.walletProvider.get();
        PaymentController paymentController2 = accountComponentImpl.paymentControllerProvider.get();
        viewModel.account = accountComponentImpl.accountProvider.get();
        ContactController contactController = accountComponentImpl.contactControllerProvider.get();
        TrackingManager trackingManager2 = appComponentImpl2.trackingManagerProvider.get();
        viewModel.accountRepository = accountComponentImpl.accountRepositoryProvider.get();
        viewModel.userController = accountComponentImpl.userControllerProvider.get();
        fragment.viewModel = viewModel;
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectCreditCardInputFragment(CreditCardInputFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        BaseActivity baseActivity = baseActivityProvider.get();
        PaymentController paymentController = accountComponentImpl.paymentControllerProvider.get();
        UserController userController = accountComponentImpl.userControllerProvider.get();
        TrackingManager trackingManager = appComponentImpl2.trackingManagerProvider.get();
        // The card form view model is per fragment, while callingPlanViewModel below is the shared
        // wrapped instance.
        AddCreditCardViewModel viewModel = new AddCreditCardViewModel(baseActivity, paymentController, userController, trackingManager);
        viewModel.navigator = homeLandingFragmentProvider.get();
        AppSettings appSettings = accountComponentImpl.appSettingsProvider.get();
        viewModel.adController = accountComponentImpl.adControllerProvider.get();
        viewModel.configRepository2 = configRepository2Provider.get();
        AppInfo appInfo = accountComponentImpl.appInfoProvider.get();
        viewModel.wallet = accountComponentImpl.walletProvider.get();
        fragment.addCreditCardViewModel = viewModel;
        fragment.callingPlanViewModel = callingPlanViewModelProvider.get();
    }
    @Override
    public void injectPromoListFragment(PromoListFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.imtuPresenter = imtuEventProvider.get();
        fragment.promoPresenter = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectImtuStartFragment(ImtuStartFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.presenter = imtuEventProvider.get();
        fragment.walletPresenter = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectInputNumberFragment(InputNumberFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        // Every fragment injected here sees the same wrapped instance, so entered contact data
        // persists across them.
        fragment.viewModel = addCallingPlanContactViewModelProvider.get();
        fragment.sessionManager = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectSendLandingFragment(SendLandingFragment fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        fragment.viewModel = imtuEventProvider.get();
    }
    @Override
    public void injectFundsFragmentTags(FundsFragmentTags fragment) {
        fragment.tracker = appComponentImpl2.tracker.get();
        fragment.homeLandingFragment = homeLandingFragmentProvider.get();
        // Shared wrapped order view model. The navigator below is again the home landing object.
        fragment.orderViewModel = imtuOrderViewModelProvider.get();
        fragment.navigator = homeLandingFragmentProvider.get();
    }
    @Override
    public void injectCallActivity(CallActivity activity) {
        // Both activity inject methods fill the same base fields in the same order. Feedback then
        // adds call log, account and feedback instead of the view model.
        activity.activityState = appComponentImpl2.activityStateProvider.get();
        activity.permissionRequester = permissionRequesterProvider.get();
        activity.trackingManager = appComponentImpl2.trackingManagerProvider.get();
        activity.maintenanceDialogManager = maintenanceProvider.get();
        activity.connectivity = appComponentImpl2.connectivityProvider.get();
        activity.configRepository = appComponentImpl2.configRepositoryProvider.get();
        activity.flutterController = appComponentImpl2.flutterControllerProvider.get();
        activity.callManager = accountComponentImpl.callManagerProvider.get();
        // The call view model is wrapped, so every injection of CallActivity gets the same
        // instance.
        activity.viewModel = callViewModelProvider.get();
    }
    @Override
    public void injectCallFeedbackActivity(CallFeedbackActivity activity) {
        activity.activityState = appComponentImpl2.activityStateProvider.get();
        activity.permissionRequester = permissionRequesterProvider.get();
        activity.trackingManager = appComponentImpl2.trackingManagerProvider.get();
        activity.maintenanceDialogManager = maintenanceProvider.get();
        activity.connectivity = appComponentImpl2.connectivityProvider.get();
        activity.configRepository = appComponentImpl2.configRepositoryProvider.get();
        activity.flutterController = appComponentImpl2.flutterControllerProvider.get();
        activity.callManager = accountComponentImpl.callManagerProvider.get();
        activity.callLogRepository = accountComponentImpl.callLogRepositoryProvider.get();
        activity.account = accountComponentImpl.accountProvider.get();
        activity.feedback = appComponentImpl2.feedbackProvider.get();
    }

}
