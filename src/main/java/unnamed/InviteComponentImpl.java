/*
 * Wires the invite screens' dependencies from an app-wide component and a user component. The
 * constructor builds providers in dependency order: the activity first, then the navigator, the
 * maintenance dialog manager and the invite view model, all built on it. Inject methods then copy
 * instances into two fragments and the activity.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.invite.InviteActivity;
import com.obnezo.app.invite.InviteComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;

import javax.inject.Provider;

/**
 * Component for the invite screens. Each provider it builds is wrapped in a DoubleCheckProvider.
 */
public final class InviteComponentImpl implements InviteComponent {
    /**
     * Supplies the app-wide providers, such as tracker, preferences and session manager.
     */
    public final AppComponent3 appComponent;
    /**
     * Supplies user-level providers, such as conversation, contacts, payments, ads and feature
     * flags.
     */
    public final AppComponentImpl userComponent;
    public Provider<BaseActivity> activityProvider;
    public Provider<PermissionRequester> navigatorProvider;
    public Provider<MaintenanceDialogManager> maintenanceDialogManagerProvider;
    public Provider<InviteViewModel> invitePresenterProvider;

    public InviteComponentImpl(AppComponent3 appComponent, AppComponentImpl userComponent,
            InviteComponent.InviteModule inviteModule, AppContextHolder sessionModule) {
        this.appComponent = appComponent;
        this.userComponent = userComponent;
        // Each factory is wrapped so that its instance is created only once
        Provider provider = new ModuleProvider2<>(inviteModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // ModuleProvider2 is final and not a DoubleCheckProvider, so it is always wrapped here.
        if (!(provider instanceof DoubleCheckProvider)) {
            provider = new DoubleCheckProvider<>(provider);
        }
        this.activityProvider = provider;
        // Built on the wrapped activity provider, so the navigator, the maintenance manager and
        // the view model all get the same activity instance.
        Provider navigatorFactory = new VmProviderFactory<>(inviteModule, provider);
        // The instanceof check avoids wrapping a provider that is already a DoubleCheckProvider a
        // second time.
        navigatorProvider = !(navigatorFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(navigatorFactory) : navigatorFactory;
        Provider<BaseActivity> activity = this.activityProvider;
        Provider<ServiceStatusGetApi> serviceStatusApi = appComponent.serviceStatusApi;
        Provider<SharedPreferences> preferences = appComponent.sharedPreferences;
        Provider maintenanceFactory = new MaintenanceManagerFactory(activity, serviceStatusApi, preferences);
        maintenanceDialogManagerProvider = !(maintenanceFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(maintenanceFactory) : maintenanceFactory;
        // The view model needs the activity plus conversation, contact, user, payment, tracking
        // and ad providers.
        Provider presenterFactory = InviteViewModelFactory.create(this.activityProvider, userComponent.conversationControllerProvider,
                userComponent.contactRepositoryProvider, userComponent.userControllerProvider, userComponent.paymentControllerProvider,
                appComponent.trackingManager, userComponent.adControllerProvider);
        invitePresenterProvider = !(presenterFactory instanceof DoubleCheckProvider) ? new DoubleCheckProvider<>(presenterFactory) : presenterFactory;
    }

    @Override
    public void injectInviteDialog(InviteSelectionFragment fragment) {
        fragment.tracker = appComponent.tracker.get();
        // Both fragments read the same once-only provider, so the dialog and the start screen
        // share one InviteViewModel from this component.
        fragment.viewModel = invitePresenterProvider.get();
    }

    @Override
    public void injectInviteFragment(InviteStartFragment injectee) {
        injectee.tracker = appComponent.tracker.get();
        injectee.viewModel = invitePresenterProvider.get();
    }

    @Override
    public void injectInviteActivity(InviteActivity activity) {
        // App- and user-level values are fetched on each inject. Whether they are shared depends
        // on how those providers are scoped.
        activity.sessionManager = appComponent.sessionManager.get();
        activity.permissionHandler = navigatorProvider.get();
        activity.tracker = appComponent.trackingManager.get();
        activity.maintenanceChecker = maintenanceDialogManagerProvider.get();
        activity.foregroundSubject = appComponent.observableBoolean.get();
        activity.featureGate = appComponent.configRepository.get();
        activity.contactsEvents = appComponent.flutterHost.get();
        activity.featureFlags = userComponent.featureFlagsProvider.get();
    }
}
