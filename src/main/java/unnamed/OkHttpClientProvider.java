/*
 * Supplies an OkHttpClient for injection. Each get() pulls a session manager, a base client, a
 * request-id factory and a base URL from their providers. It then derives a new client from the
 * base one with an AuthInterceptor added. newBuilder carries over the base client's configuration,
 * so the result differs by the extra interceptor, and every call builds a fresh client.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Provider {
    public final AdModule module;

    public final Provider<AuthSessionManager> sessionProvider;
    public final Provider<OkHttpClient> clientProvider;
    public final Provider<RequestIdFactory> loggerProvider;
    public final Provider<String> baseUrlProvider;

    public OkHttpClientProvider(final AdModule adModule,
                                final Provider<AuthSessionManager> sessionManagerProvider,
                                final Provider<OkHttpClient> runningJobsProvider,
                                final Provider<RequestIdFactory> mainDaoProvider,
                                final Provider<String> jobSchedulerProvider) {
        module = adModule;
        sessionProvider = sessionManagerProvider;
        clientProvider = runningJobsProvider;
        loggerProvider = mainDaoProvider;
        baseUrlProvider = jobSchedulerProvider;
    }

    @Override
    public Object get() {
        AdModule adModule = module;
        AuthSessionManager authSessionManager = this.sessionProvider.get();
        OkHttpClient baseOkHttpClient = this.clientProvider.get();
        RequestIdFactory psLoggerHolder = this.loggerProvider.get();
        String baseUrl = this.baseUrlProvider.get();
        // Fails with NullPointerException if the module is null, before any client is built.
        Objects.requireNonNull(adModule);
        OkHttpClient client = baseOkHttpClient.newBuilder()
                .addInterceptor(new AuthInterceptor(authSessionManager, psLoggerHolder, baseUrl))
                .build();
        Objects.requireNonNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
