/*
 * Injection component for SendFlutterActivity. The constructor builds this component's own
 * providers once, wrapping each in a DoubleCheckProvider unless it already is one. inject() then
 * fills the activity's fields from those providers and from the app and activity components. It
 * also assembles a MobileTopUpViewModel by hand.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.flutter.send.SendFlutterActivity;
import com.obnezo.app.flutter.send.SendFlutterActivityComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class SendFlutterActivityInjector implements SendFlutterActivityComponent
{
    /**
     * Supplies the payment, ad, foreground-subject, money service and feature-flag providers.
     */
    public final AppComponentImpl activityComponent;
    /**
     * Supplies the session, tracking, service status, shared preferences, config and flutter host
     * providers.
     */
    public final AppComponent3 appComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> permissionRequesterProvider;
    public Provider<MaintenanceDialogManager> maintenanceProvider;
    public Provider<MobileTopUpFlowState> configRepositoryProvider;
    
    public SendFlutterActivityInjector(final AppComponent3 appComponent, final AppComponentImpl activityComponent, final SendFlutterActivityComponent.SendFlutterActivityModule sendFlutterActivityModule, final AppContextHolder appContextHolder) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.initialize(sendFlutterActivityModule, appContextHolder);
    }
    
    /**
     * The activity provider must be built first, because the permission and maintenance providers
     * take it as input and so share the same wrapped activity provider.
     */
    private void initialize(final SendFlutterActivityComponent.SendFlutterActivityModule sendFlutterActivityModule, final AppContextHolder appContextHolder) {
        Provider provider = new ModuleProvider2<>(sendFlutterActivityModule);
        final Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(provider instanceof DoubleCheckProvider)) {
            provider = new DoubleCheckProvider<>(provider);
        }
        this.activityProvider = provider;
        Provider permissionProvider = new VmProviderFactory<>(sendFlutterActivityModule, provider);
        if (!(permissionProvider instanceof DoubleCheckProvider)) {
            permissionProvider = new DoubleCheckProvider<>(permissionProvider);
        }
        this.permissionRequesterProvider = permissionProvider;
        Provider maintenanceFactory = new MaintenanceManagerFactory(this.activityProvider, this.appComponent.serviceStatusApi, this.appComponent.sharedPreferences);
        if (!(maintenanceFactory instanceof DoubleCheckProvider)) {
            maintenanceFactory = new DoubleCheckProvider<>(maintenanceFactory);
        }
        this.maintenanceProvider = maintenanceFactory;
        // The config repository provider comes from a shared instance holder rather than from the
        // module.
        Provider configRepositoryFactory = FactoryProvider.InstanceHolder.INSTANCE;
        if (!(configRepositoryFactory instanceof DoubleCheckProvider)) {
            configRepositoryFactory = new DoubleCheckProvider<>(configRepositoryFactory);
        }
        this.configRepositoryProvider = configRepositoryFactory;
    }
    
    @Override
    public void inject(final SendFlutterActivity sendFlutterActivity) {
        sendFlutterActivity.sessionManager = this.appComponent.sessionManager.get();
        sendFlutterActivity.permissionHandler = this.permissionRequesterProvider.get();
        sendFlutterActivity.tracker = this.appComponent.trackingManager.get();
        sendFlutterActivity.maintenanceChecker = this.maintenanceProvider.get();
        sendFlutterActivity.foregroundSubject = this.appComponent.observableBoolean.get();
        sendFlutterActivity.featureGate = this.appComponent.configRepository.get();
        // contactsEvents and flutterController are both taken from appComponent.flutterHost;
        // whether they get the same object depends on that provider.
        sendFlutterActivity.contactsEvents = this.appComponent.flutterHost.get();
        sendFlutterActivity.onForegroundSubject = this.activityComponent.activityForegroundSubjectProvider.get();
        sendFlutterActivity.flutterController = this.appComponent.flutterHost.get();
        final BaseActivity baseActivity = this.activityProvider.get();
        final PaymentController paymentController = this.activityComponent.paymentController.get();
        final TrackingManager tracker = this.appComponent.trackingManager.get();
        final AdController adController = this.activityComponent.adController.get();
        // Built here rather than taken from a provider, so each inject call creates a new view
        // model. Its remaining fields are set after construction.
        final MobileTopUpViewModel moneyViewModel = new MobileTopUpViewModel(baseActivity, paymentController, tracker, adController);
        moneyViewModel.topUpState = this.configRepositoryProvider.get();
        moneyViewModel.moneyAppService = this.activityComponent.moneyAppServiceProvider.get();
        final FlutterHost flutterController = this.appComponent.flutterHost.get();
        moneyViewModel.featureFlags = this.activityComponent.featureFlagsProvider.get();
        // Assigned to the activity only after all its fields are filled.
        sendFlutterActivity.moneyViewModel = moneyViewModel;
    }
}
