/*
 * Builds the provider graph for the auth module from one ClientConfig. Each dependency gets its
 * own provider, which is wrapped in DoubleCheckProvider unless it already is one. The wrapped form
 * is both what is stored and what later factories receive, so the dependents share the same
 * wrapper instances. The auth session manager provider is built last because its factory takes
 * seven of the providers assigned before it.
 */
package unnamed;

import android.content.Context;

import com.obnezo.auth.internal.DtcAuthGetApi;

import javax.inject.Provider;

public final class AuthComponent implements AppService {
    public Provider<Context> contextProvider;

        public Provider<SessionPreferences> sessionPreferences;

        public Provider<AuthSessionManager> authSessionManager;

        public Provider<DtcAuthGetApi> dtcAuthGetApi;

        public Provider<com.obnezo.auth.internal.AuthModifyingApi> authModifyingApi;

        public Provider<com.obnezo.auth.internal.DtcAuthModifyingApi> dtcAuthModifyingApi;

        public Provider<String> stringProvider;

        public Provider<com.obnezo.common.tracking.TrackingManager> trackingManager;

        public Provider<DeviceIdentifierStore> deviceIdentifierStore;

        public AuthComponent(ClientConfig clientConfig, Object authNativeCoreModule) {
            // The instanceof guard keeps a provider from being wrapped twice. The same pattern
            // repeats for every provider below.
            Provider<Context> contextProvider1 = new ContextProvider(clientConfig, 1);
            if (!(contextProvider1 instanceof DoubleCheckProvider)) {
                contextProvider1 = new DoubleCheckProvider<>(contextProvider1);
            }
            this.contextProvider = contextProvider1;
            Provider<String> stringProvider1 = new StringProvider(clientConfig, 0);
            if (!(stringProvider1 instanceof DoubleCheckProvider)) {
                stringProvider1 = new DoubleCheckProvider<>(stringProvider1);
            }
            this.stringProvider = stringProvider1;

            // This reads the contextProvider field, so the context provider must be assigned
            // above. Passing the wrapped providers gives session preferences the same wrappers the
            // rest of the graph uses.
            Provider<SessionPreferences> provider = new SessionPreferencesFactory(clientConfig, contextProvider, stringProvider1);
            if (!(provider instanceof DoubleCheckProvider)) {
                provider = new DoubleCheckProvider<>(provider);
            }
            this.sessionPreferences = provider;

            // The API, tracking and device-identifier providers depend only on clientConfig, so
            // their order among themselves does not matter. They only have to come before the
            // session manager factory.
            Provider<DtcAuthGetApi> provider1 = new DtcAuthApiProvider(clientConfig);
            if (!(provider1 instanceof DoubleCheckProvider)) {
                provider1 = new DoubleCheckProvider<>(provider1);
            }
            this.dtcAuthGetApi = provider1;

            Provider<com.obnezo.auth.internal.AuthModifyingApi> modifyingApiProvider = new AuthModifyingApiProvider(clientConfig);
            if (!(modifyingApiProvider instanceof DoubleCheckProvider)) {
                modifyingApiProvider = new DoubleCheckProvider<>(modifyingApiProvider);
            }
            this.authModifyingApi = modifyingApiProvider;

            Provider<com.obnezo.auth.internal.DtcAuthModifyingApi> dtcAuthModifyingApiProvider = new RetrofitProvider3(clientConfig, 0);
            if (!(dtcAuthModifyingApiProvider instanceof DoubleCheckProvider)) {
                dtcAuthModifyingApiProvider = new DoubleCheckProvider<>(dtcAuthModifyingApiProvider);
            }
            this.dtcAuthModifyingApi = dtcAuthModifyingApiProvider;

            Provider<com.obnezo.common.tracking.TrackingManager> trackingManagerProvider = new TrackingProvider(clientConfig, 0);
            if (!(trackingManagerProvider instanceof DoubleCheckProvider)) {
                trackingManagerProvider = new DoubleCheckProvider<>(trackingManagerProvider);
            }
            this.trackingManager = trackingManagerProvider;
            Provider<DeviceIdentifierStore> deviceIdentifierStoreProvider = new ProvidedValueFactory(clientConfig, 0);
            if (!(deviceIdentifierStoreProvider instanceof DoubleCheckProvider)) {
                deviceIdentifierStoreProvider = new DoubleCheckProvider<>(deviceIdentifierStoreProvider);
            }
            this.deviceIdentifierStore = deviceIdentifierStoreProvider;

            // This must stay after every assignment above because it reads the fields directly.
            // Moved earlier, it would receive null for any field not yet set.
            Provider<AuthSessionManager> authSessionManagerProvider = new AuthSessionManagerFactory(sessionPreferences,
                    stringProvider,
                    dtcAuthGetApi,
                    authModifyingApi,
                    dtcAuthModifyingApi,
                    trackingManager,
                    deviceIdentifierStore);
            if (!(authSessionManagerProvider instanceof DoubleCheckProvider)) {
                authSessionManagerProvider = new DoubleCheckProvider<>(authSessionManagerProvider);
            }
            this.authSessionManager = authSessionManagerProvider;

        }
}
