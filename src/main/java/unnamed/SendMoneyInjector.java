/*
 * Child injector for the send-money screen. The constructor builds three providers once, each
 * wrapped in DoubleCheckProvider unless already one, with the host activity first because the
 * permission and maintenance providers take it. inject then sets the screen's fields from these
 * providers and from the app and activity components.
 */
package unnamed;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class SendMoneyInjector implements SendMoneyFlutterComponent {

    public final AppComponent3 appComponent;

    public final AppComponentImpl activityComponent;

    public Provider<BaseActivity> hostActivityProvider;

    public Provider<PermissionRequester> permissionRequesterProvider;

    public Provider<MaintenanceDialogManager> serviceStatusProvider;

    public SendMoneyInjector(AppComponent3 appComponent, AppComponentImpl activityComponent,
            SendMoneyFlutterComponent.SendMoneyFlutterModule sendMoneyFlutterComponentParam,
            AppContextHolder steviaContextHolderParam) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.initialize(sendMoneyFlutterComponentParam, steviaContextHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SendMoneyFlutterComponent.SendMoneyFlutterModule sendMoneyFlutterComponentParam,
            final AppContextHolder steviaContextHolderParam) {
        Provider hostProvider = new ModuleProvider2<>(sendMoneyFlutterComponentParam);
        Object unset = DoubleCheckProvider.UNSET;
        // Assigned before the two providers below, which read this field; built earlier, they
        // would receive null.
        this.hostActivityProvider = hostProvider instanceof DoubleCheckProvider
                ? hostProvider : new DoubleCheckProvider<>(hostProvider);
        Provider permissionProvider = new VmProviderFactory<>(sendMoneyFlutterComponentParam, this.hostActivityProvider);
        this.permissionRequesterProvider = permissionProvider instanceof DoubleCheckProvider
                ? permissionProvider : new DoubleCheckProvider<>(permissionProvider);
        // Maintenance checks use the service-status API and shared preferences from the app
        // component.
        Provider maintenanceProvider = new MaintenanceManagerFactory(this.hostActivityProvider,
                appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.serviceStatusProvider = maintenanceProvider instanceof DoubleCheckProvider
                ? maintenanceProvider : new DoubleCheckProvider<>(maintenanceProvider);
    }

    @Override
    public void inject(SendMoneyFlutterActivity x) {
        injectSendMoneyFlutterActivity(x);
    }

    private SendMoneyFlutterActivity injectSendMoneyFlutterActivity(SendMoneyFlutterActivity instance) {
        // The app component's providers are queried again on each inject call; whether that yields
        // one shared instance depends on those providers.
        instance.sessionManager = appComponent.sessionManager.get();
        instance.permissionHandler = permissionRequesterProvider.get();
        instance.tracker = appComponent.trackingManager.get();
        instance.maintenanceChecker = serviceStatusProvider.get();
        instance.foregroundSubject = appComponent.observableBoolean.get();
        instance.featureGate = appComponent.configRepository.get();
        instance.contactsEvents = appComponent.flutterHost.get();
        // Unlike the chat share screen, this one also takes the activity component's foreground
        // subject, next to the app component's foregroundSubject.
        instance.onForegroundSubject = activityComponent.activityForegroundSubjectProvider.get();
        // flutterController and contactsEvents both come from the FlutterHost binding.
        instance.flutterController = appComponent.flutterHost.get();
        return instance;
    }
}
