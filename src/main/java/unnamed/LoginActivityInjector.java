package unnamed;

import com.obnezo.app.login.LoginActivity;
import com.obnezo.app.login.SupportActivity;
import com.obnezo.app.login.SupportComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

/**
 * Builds the providers for LoginActivity and SupportActivity. Each is wrapped in
 * DoubleCheckProvider, so one instance is shared within this component.
 */
public final class LoginActivityInjector implements SupportComponent {
    public final AppComponentImpl2 appComponent;
    public Provider<BaseActivity> clientProvider;
    public Provider<PermissionRequester> repositoryProvider;
    public Provider<MaintenanceDialogManager> serviceStatusProvider;
    public Provider<DialogItem> signInProvider;
    public Provider<SupportCallPresenter> supportProvider;

    public LoginActivityInjector(AppComponentImpl2 component, AppInjector module, ContextViewModel clientModule, AppContextHolder repositoryModule) {
        appComponent = component;

        clientProvider = new ModuleProvider2<>(clientModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        // Only wraps providers that are not already DoubleCheckProvider, so none is wrapped twice.
        if (!(clientProvider instanceof DoubleCheckProvider)) {
            clientProvider = new DoubleCheckProvider<>(clientProvider);
        }

        // Order matters: later factories take clientProvider, and signIn and support also take
        // repositoryProvider, so these must exist first.
        repositoryProvider = new VmProviderFactory<BaseActivity>(clientModule, clientProvider);
        if (!(repositoryProvider instanceof DoubleCheckProvider)) {
            repositoryProvider = new DoubleCheckProvider(repositoryProvider);
        }

        serviceStatusProvider = new MaintenanceManagerFactory(clientProvider, component.serviceStatusApiProvider, component.sharedPreferencesProvider);
        if (!(serviceStatusProvider instanceof DoubleCheckProvider)) {
            serviceStatusProvider = new DoubleCheckProvider(serviceStatusProvider);
        }

        // The login and support view models come from separate factories, but share the same
        // client and repository instances.
        signInProvider = new DialogItemFactory(clientProvider, component.signInRepositoryProvider, repositoryProvider, component.trackingManagerProvider, component.loginStringProvider);
        if (!(signInProvider instanceof DoubleCheckProvider)) {
            signInProvider = new DoubleCheckProvider(signInProvider);
        }

        supportProvider = new CallStateProvider(clientProvider, repositoryProvider, component.anonGetApiProvider, component.phoneNumberUtilProvider, component.trackingManagerProvider, component.supportStringProvider);
        if (!(supportProvider instanceof DoubleCheckProvider)) {
            supportProvider = new DoubleCheckProvider(supportProvider);
        }
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
        loginActivity.userSession = appComponent.userSessionProvider.get();
        loginActivity.permissionRequester = repositoryProvider.get();
        loginActivity.trackingManager = appComponent.trackingManagerProvider.get();
        loginActivity.maintenanceDialogManager = serviceStatusProvider.get();
        loginActivity.serviceStatusChecker = appComponent.serviceStatusCheckerProvider.get();
        loginActivity.appPreferences = appComponent.appPreferencesProvider.get();
        loginActivity.contactsEvents = appComponent.contactsEventsProvider.get();
        loginActivity.viewModel = signInProvider.get();
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
        supportActivity.userSession = appComponent.userSessionProvider.get();
        supportActivity.permissionRequester = repositoryProvider.get();
        supportActivity.trackingManager = appComponent.trackingManagerProvider.get();
        supportActivity.maintenanceDialogManager = serviceStatusProvider.get();
        supportActivity.serviceStatusChecker = appComponent.serviceStatusCheckerProvider.get();
        supportActivity.appPreferences = appComponent.appPreferencesProvider.get();
        supportActivity.contactsEvents = appComponent.contactsEventsProvider.get();
        supportActivity.viewModel = supportProvider.get();
    }
}
