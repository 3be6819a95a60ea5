/*
 * Child injector for the chat share screen. The constructor builds four providers once, each
 * wrapped in DoubleCheckProvider unless already one: the host activity, a permission requester and
 * a maintenance manager built on that activity, and a search-filter view model built from the
 * activity component's contact repository and the host activity. inject then fills the screen's
 * fields from these providers and from the app and activity components.
 */
package unnamed;

import com.obnezo.app.chat.share.ChatShareActivity;
import com.obnezo.app.chat.share.ChatShareComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class ChatShareInjector implements ChatShareComponent {

    /**
     * App-wide bindings used here: session, tracking, config, foreground flag, the FlutterHost
     * binding and the service-status API with shared preferences.
     */
    public final AppComponent3 appComponent;

    /**
     * Activity-level bindings; supplies the contact repository and the feature flags.
     */
    public final AppComponentImpl activityComponent;

    public Provider<BaseActivity> hostActivityProvider;

    public Provider<PermissionRequester> permissionRequesterProvider;

    public Provider<MaintenanceDialogManager> serviceStatusProvider;

    public Provider<SearchFilterViewModel> searchFilterViewModelProvider;

    public ChatShareInjector(AppComponent3 appComponent, AppComponentImpl activityComponent,
            ChatShareActivityDelegate chatShareActivityDelegateParam, AppContextHolder steviaContextHolderParam) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.initialize(chatShareActivityDelegateParam, steviaContextHolderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ChatShareActivityDelegate chatShareActivityDelegateParam,
            final AppContextHolder steviaContextHolderParam) {
        Provider hostProvider = new ModuleProvider2<>(chatShareActivityDelegateParam);
        Object unset = DoubleCheckProvider.UNSET;
        // The host provider is assigned first because the three providers below read this field;
        // built earlier, they would receive null. The instanceof check keeps an already wrapped
        // provider from being wrapped twice.
        this.hostActivityProvider = hostProvider instanceof DoubleCheckProvider
                ? hostProvider : new DoubleCheckProvider<>(hostProvider);
        Provider permissionProvider = new VmProviderFactory<>(chatShareActivityDelegateParam, this.hostActivityProvider);
        this.permissionRequesterProvider = permissionProvider instanceof DoubleCheckProvider
                ? permissionProvider : new DoubleCheckProvider<>(permissionProvider);
        // Maintenance checks use the service-status API and shared preferences from the app
        // component.
        Provider maintenanceProvider = new MaintenanceManagerFactory(this.hostActivityProvider,
                appComponent.serviceStatusApi, appComponent.sharedPreferences);
        this.serviceStatusProvider = maintenanceProvider instanceof DoubleCheckProvider
                ? maintenanceProvider : new DoubleCheckProvider<>(maintenanceProvider);
        // The view model factory takes the activity component's contact repository provider, so
        // activityComponent must already hold that provider when this injector is built.
        Provider viewModelProvider = new ServiceFactoryProvider(activityComponent.contactRepositoryProvider,
                this.hostActivityProvider);
        this.searchFilterViewModelProvider = viewModelProvider instanceof DoubleCheckProvider
                ? viewModelProvider : new DoubleCheckProvider<>(viewModelProvider);
    }

    @Override
    public void inject(ChatShareActivity x) {
        // inject returns nothing; the helper returns the same instance after setting its fields.
        injectChatShareActivity(x);
    }

    private ChatShareActivity injectChatShareActivity(ChatShareActivity instance) {
        // permissionHandler, maintenanceChecker and viewModel come from this injector's
        // own providers. The rest come from appComponent or activityComponent.
        instance.sessionManager = appComponent.sessionManager.get();
        instance.permissionHandler = permissionRequesterProvider.get();
        instance.tracker = appComponent.trackingManager.get();
        instance.maintenanceChecker = serviceStatusProvider.get();
        instance.foregroundSubject = appComponent.observableBoolean.get();
        instance.featureGate = appComponent.configRepository.get();
        instance.contactsEvents = appComponent.flutterHost.get();
        instance.featureFlags = activityComponent.featureFlagsProvider.get();
        instance.viewModel = searchFilterViewModelProvider.get();
        return instance;
    }
}
