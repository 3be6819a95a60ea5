/*
 * Dependency component for the full Flutter activity: the constructor builds its own providers
 * from an activity module plus app-level and activity-level components, and inject then fills the
 * activity's fields from all of them. Providers must be built in dependency order because later
 * factories take earlier ones, with clientProvider feeding the maintenance, call-button and
 * controller factories. inject also builds a FlutterHostViewModel holding a MobileTopUpViewModel
 * by hand and sets it as the activity's view model.
 */
package unnamed;

import com.obnezo.app.flutter.full_flutter_ui.ActivityComponent;
import com.obnezo.app.flutter.full_flutter_ui.FullFlutterActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class FullFlutterActivityComponent implements ActivityComponent {
    
    /**
     * App-wide providers such as sessionManager, trackingManager, configRepository and flutterHost
     * are read from this component.
     */
    public final AppComponent3 appComponent;
    /**
     * Activity-level providers such as payment, ad controller, money app service and feature flags
     * are read from this one.
     */
    public final AppComponentImpl activityComponent;
    public Provider<BaseActivity> clientProvider;
    public Provider<PermissionRequester> presenterProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;
    public Provider<CallButtonViewModel> sessionProvider;
    public Provider<HomeLandingFragment> viewModelProvider;
    public Provider<MobileTopUpFlowState> adsProvider;
    
    public FullFlutterActivityComponent(AppComponent3 appComponentImpl, AppComponentImpl activityComponentImpl,
            ActivityComponent.ActivityModule activityModule, AppContextHolder appContextHolder) {
        this.appComponent = appComponentImpl;
        this.activityComponent = activityComponentImpl;
        
        // each factory is wrapped in a double-check provider unless it already is one
        Provider moduleProvider = new ModuleProvider2<>(activityModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(moduleProvider instanceof DoubleCheckProvider)) {
            moduleProvider = new DoubleCheckProvider<>(moduleProvider);
        }
        // Built first, since every later factory except the ads one takes it.
        this.clientProvider = moduleProvider;
        
        // Receives the same wrapped provider that was just stored in clientProvider.
        Provider presenterFactory = new VmProviderFactory<>(activityModule, moduleProvider);
        this.presenterProvider = !(presenterFactory instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(presenterFactory) : presenterFactory;
        
        Provider maintenanceFactory = new MaintenanceManagerFactory(clientProvider,
                appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.maintenanceProvider = !(maintenanceFactory instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(maintenanceFactory) : maintenanceFactory;
        
        // The wrapped call-button provider, not this raw factory, is what ControllerFactory
        // receives below as sessionDelegate.
        CallButtonViewModelFactory sessionFactory = new CallButtonViewModelFactory(clientProvider,
                activityComponent.callViewModelProvider);
        Provider sessionDelegate;
        if ((Object) sessionFactory instanceof DoubleCheckProvider) {
            sessionDelegate = sessionFactory;
        } else {
            sessionDelegate = new DoubleCheckProvider<>(sessionFactory);
        }
        this.sessionProvider = sessionDelegate;
        
        // Needs presenterProvider and sessionDelegate already built, so it must stay after them;
        // the other arguments come straight from the two parent components.
        Provider controllerFactory = ControllerFactory.create(clientProvider, activityComponent.deepLinkHandlerProvider,
                        appComponent.simInfoHelper, activityComponent.callViewModelProvider, sessionDelegate,
                        activityComponent.analyticsTrackerProvider, presenterProvider,
                        appComponent.authSessionManager, activityComponent.userControllerProvider,
                        appComponent.sessionManager,
                        activityComponent.conversationControllerProvider, activityComponent.contactControllerProvider,
                        appComponent.anonGetApi, activityComponent.paymentControllerProvider,
                        activityComponent.notificationSettingsStoreProvider, activityComponent.featureFlagsProvider,
                        activityComponent.countryCodeProvider, activityComponent.adControllerProvider,
                        activityComponent.poppersInstanceManagerProvider,
                        appComponent.configRepository, activityComponent.moneyAppServiceProvider,
                        appComponent.trackingManager, appComponent.flutterHost);
        this.viewModelProvider = !(controllerFactory instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(controllerFactory) : controllerFactory;
        
        // The ads provider comes from a shared factory instance and depends on nothing built in
        // this constructor.
        Provider adsFactory = FactoryProvider.InstanceHolder.INSTANCE;
        this.adsProvider = !(adsFactory instanceof DoubleCheckProvider)
                ? new DoubleCheckProvider<>(adsFactory) : adsFactory;
    }
    
    @Override
    public void inject(FullFlutterActivity activity) {
        // Each field takes its value from a provider at injection time; flutterHost supplies both
        // contactsEvents and flutterController.
        activity.sessionManager = appComponent.sessionManager.get();
        activity.permissionHandler = presenterProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        activity.onForegroundSubject = activityComponent.activityForegroundSubjectProvider.get();
        activity.flutterController = appComponent.flutterHost.get();
        // The host view model is assembled by hand rather than through a provider, using the
        // activity from clientProvider.
        FlutterHostViewModel softInputController = new FlutterHostViewModel(clientProvider.get());
        softInputController.flutterController = appComponent.flutterHost.get();
        softInputController.homeViewModel = viewModelProvider.get();
        // Takes the activity, payment controller, tracker and ad controller, then gets topUpState,
        // moneyAppService and featureFlags set as fields.
        MobileTopUpViewModel topUpViewModel = new MobileTopUpViewModel(clientProvider.get(),
                activityComponent.paymentControllerProvider.get(),
                appComponent.trackingManager.get(),
                activityComponent.adControllerProvider.get());
        topUpViewModel.topUpState = adsProvider.get();
        topUpViewModel.moneyAppService = activityComponent.moneyAppServiceProvider.get();
        FlutterHost flutterHost = appComponent.flutterHost.get();
        topUpViewModel.featureFlags = activityComponent.featureFlagsProvider.get();
        softInputController.moneyViewModel = topUpViewModel;
        // viewModelProvider is asked a second time, here for settingsViewModel after homeViewModel
        // above.
        softInputController.settingsViewModel = viewModelProvider.get();
        // Assigned last, after both nested view models are filled in.
        activity.viewModel = softInputController;
    }
}
