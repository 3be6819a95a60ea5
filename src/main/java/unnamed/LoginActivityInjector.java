/*
 * Builds the providers for the login and support screens on top of an app-wide component, and
 * fills the injected fields of LoginActivity and SupportActivity. The constructor creates
 * clientProvider first, then builds the other providers from it and from repositoryProvider. Each
 * provider is wrapped in DoubleCheckProvider unless it already is one. Both inject methods set the
 * same shared fields from the app component and the local providers, and differ only in the
 * viewModel they assign.
 */
package unnamed;

import com.obnezo.app.login.LoginActivity;
import com.obnezo.app.login.SupportActivity;
import com.obnezo.app.login.SupportComponent;
import com.obnezo.app.maintenance.MaintenanceDialogManager;

import javax.inject.Provider;

public final class LoginActivityInjector implements SupportComponent {
    public final AppComponent3 appComponent;
    public Provider<BaseActivity> clientProvider;
    public Provider<PermissionRequester> repositoryProvider;
    public Provider<MaintenanceDialogManager> serviceStatusProvider;
    public Provider<DialogItem> signInProvider;
    public Provider<SupportCallPresenter> supportProvider;

    public LoginActivityInjector(AppComponent3 component, AppInjector module, ContextViewModel clientModule, AppContextHolder repositoryModule) {
        appComponent = component;

        // This must come first, because the repository, maintenance, sign-in and support providers
        // below are all built from the wrapped clientProvider.
        clientProvider = new ModuleProvider2<>(clientModule);
        Object uninitialized = DoubleCheckProvider.UNINITIALIZED;
        if (!(clientProvider instanceof DoubleCheckProvider)) {
            clientProvider = new DoubleCheckProvider<>(clientProvider);
        }

        // Must be built before signInProvider and supportProvider, which take the wrapped version
        // as an input.
        repositoryProvider = new VmProviderFactory<BaseActivity>(clientModule, clientProvider);
        if (!(repositoryProvider instanceof DoubleCheckProvider)) {
            repositoryProvider = new DoubleCheckProvider(repositoryProvider);
        }

        // Combines the local clientProvider with the service-status API and shared preferences
        // taken from the app component.
        serviceStatusProvider = new MaintenanceManagerFactory(clientProvider, component.serviceStatusApi, component.sharedPreferences);
        if (!(serviceStatusProvider instanceof DoubleCheckProvider)) {
            serviceStatusProvider = new DoubleCheckProvider(serviceStatusProvider);
        }

        signInProvider = new DialogItemFactory(clientProvider, component.authSessionManager, repositoryProvider, component.trackingManager, component.appId);
        if (!(signInProvider instanceof DoubleCheckProvider)) {
            signInProvider = new DoubleCheckProvider(signInProvider);
        }

        supportProvider = new CallStateProvider(clientProvider, repositoryProvider, component.anonGetApi, component.phoneNumberUtil, component.trackingManager, component.apiKey);
        if (!(supportProvider instanceof DoubleCheckProvider)) {
            supportProvider = new DoubleCheckProvider(supportProvider);
        }
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
        loginActivity.sessionManager = appComponent.sessionManager.get();
        loginActivity.permissionHandler = repositoryProvider.get();
        loginActivity.tracker = appComponent.trackingManager.get();
        loginActivity.maintenanceChecker = serviceStatusProvider.get();
        loginActivity.foregroundSubject = appComponent.observableBoolean.get();
        loginActivity.featureGate = appComponent.configRepository.get();
        loginActivity.contactsEvents = appComponent.flutterHost.get();
        // The login screen's view model comes from signInProvider; this is the only field set
        // differently from injectSupportActivity.
        loginActivity.viewModel = signInProvider.get();
    }

    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
        supportActivity.sessionManager = appComponent.sessionManager.get();
        // Both activities take permissionHandler and maintenanceChecker from the same wrapped
        // providers of this injector.
        supportActivity.permissionHandler = repositoryProvider.get();
        supportActivity.tracker = appComponent.trackingManager.get();
        supportActivity.maintenanceChecker = serviceStatusProvider.get();
        supportActivity.foregroundSubject = appComponent.observableBoolean.get();
        supportActivity.featureGate = appComponent.configRepository.get();
        supportActivity.contactsEvents = appComponent.flutterHost.get();
        // The support screen's view model comes from supportProvider instead of signInProvider.
        supportActivity.viewModel = supportProvider.get();
    }
}
