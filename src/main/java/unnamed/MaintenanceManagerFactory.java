/*
 * Dependency-injection provider that builds a new MaintenanceDialogManager from the three injected
 * providers on each get call.
 */
package unnamed;

import android.content.SharedPreferences;

import com.obnezo.app.maintenance.MaintenanceDialogManager;
import com.obnezo.app.maintenance.ServiceStatusGetApi;

import javax.inject.Provider;

/**
 * apiProvider supplies the BaseActivity, preferencesProvider the ServiceStatusGetApi, and
 * settingsProvider the SharedPreferences.
 */
public final class MaintenanceManagerFactory implements Provider {
    public final Provider<BaseActivity> apiProvider;
    public final Provider<ServiceStatusGetApi> preferencesProvider;
    public final Provider<SharedPreferences> settingsProvider;

    public MaintenanceManagerFactory(Provider<BaseActivity> apiProvider, Provider<ServiceStatusGetApi> preferencesProvider, Provider<SharedPreferences> settingsProvider) {
        this.apiProvider = apiProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        // Each call pulls values from the providers afresh, so whether the activity, API and
        // preferences are shared depends on how those providers are bound.
        BaseActivity activity = this.apiProvider.get();
        ServiceStatusGetApi api = this.preferencesProvider.get();
        SharedPreferences preferences = this.settingsProvider.get();
        // Nothing is cached here: every call returns a distinct manager.
        return new MaintenanceDialogManager(activity, api, preferences);
    }
}
