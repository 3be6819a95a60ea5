/*
 * Fills the injectable fields of SignUpPromoFlutterActivity from app-wide and activity-level
 * providers. The constructor builds three providers of its own: a BaseActivity provider from the
 * sign-up promo module, a PopperHost provider from that module and the activity provider, and a
 * MaintenanceDialogManager provider from the activity provider plus the app component's service
 * status API and shared preferences. inject then calls get on these and the other providers, one
 * field at a time.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.flutter.sign_up_promo.SignUpPromoComponent;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;
import com.obnezo.sdk.user.UserController;

import javax.inject.Provider;

public final class SignUpPromoFlutterActivityInjector implements SignUpPromoComponent {
    public final AppComponent3 appComponent;

    public Provider<PopperHost> presenterProvider;

    public Provider<BaseActivity> sessionProvider;
    public final ActivityComponent signUpModule;
    public Provider<MaintenanceDialogManager> statusGetterProvider;

    public SignUpPromoFlutterActivityInjector(AppComponent3 appComponent2, ActivityComponent signUpModule, SignUpPromoComponent.SignUpPromoModule SignUpPromoModule, AppContextHolder appContextHolder) {
        this.appComponent = appComponent2;
        this.signUpModule = signUpModule;
        Provider provider = new ModuleProvider2<>(SignUpPromoModule);
        Object obj = MemoizingProvider.UNINITIALIZED;
        // Wraps in MemoizingProvider only when the provider is not one already, so no provider is
        // wrapped twice; the same check is repeated below.
        if (!(provider instanceof MemoizingProvider)) {
            this.sessionProvider = new MemoizingProvider<>(provider);
        } else {
            this.sessionProvider = provider;
        }
        // Built from sessionProvider, so that field must be set first; the maintenance dialog
        // provider below depends on it the same way.
        Provider provider2 = new VmProviderFactory<>(SignUpPromoModule, this.sessionProvider);
        if (!(provider2 instanceof MemoizingProvider)) {
            this.presenterProvider = new MemoizingProvider<>(provider2);
        } else {
            this.presenterProvider = provider2;
        }
        Provider<BaseActivity> provider3 = this.sessionProvider;
        Provider<ServiceStatusGetApi> provider4 = appComponent2.serviceStatusGetApiProvider;
        Provider<SharedPreferences> provider5 = appComponent2.sharedPreferencesProvider;
        Provider managerProvider = new MaintenanceDialogManagerProvider(provider3, provider4, provider5);
        if (!(managerProvider instanceof MemoizingProvider)) {
            this.statusGetterProvider = new MemoizingProvider<>(managerProvider);
        } else {
            this.statusGetterProvider = managerProvider;
        }
    }

    @Override
    public void inject(SignUpPromoFlutterActivity signUpPromoFlutterActivity) {
        SignUpPromoFlutterActivity signUpPromoFlutterActivity2 = signUpPromoFlutterActivity;
        signUpPromoFlutterActivity2.appPrefs = this.appComponent.appPrefsProvider.get();
        signUpPromoFlutterActivity2.popperHost = this.presenterProvider.get();
        signUpPromoFlutterActivity2.analytics = this.appComponent.analyticsProvider.get();
        signUpPromoFlutterActivity2.maintenanceDialogManager = this.statusGetterProvider.get();
        signUpPromoFlutterActivity2.featureFlags = this.appComponent.featureFlagsProvider.get();
        signUpPromoFlutterActivity2.connectivity = this.appComponent.connectivityProvider.get();
        // userManagerProvider is asked twice, here and for promoUserManager; whether both fields
        // get the same object depends on that provider.
        signUpPromoFlutterActivity2.userManager = this.appComponent.userManagerProvider.get();
        signUpPromoFlutterActivity2.navigator = this.signUpModule.navigatorProvider.get();
        signUpPromoFlutterActivity2.promoUserManager = this.appComponent.userManagerProvider.get();
        final UserController t = this.signUpModule.userControllerProvider.get();
    }
}
