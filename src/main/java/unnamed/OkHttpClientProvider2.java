/*
 * Injection provider that builds an OkHttpClient on every get. It pulls a base URL, a
 * RequestIdFactory and a user agent from their providers and passes them to the module's
 * provideOkHttpClient. No client is cached here, and a null result from the module throws
 * NullPointerException.
 */
package unnamed;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider2 implements Provider {
    public final Provider<String> baseUrlProvider;
    public final Provider<RequestIdFactory> clientConfigProvider;
    public final DownloadModule module;
    public final Provider<String> userAgentProvider;

    public OkHttpClientProvider2(DownloadModule module, Provider<String> baseUrlProvider, Provider<RequestIdFactory> clientConfigProvider, Provider<String> userAgentProvider) {
        this.module = module;
        this.baseUrlProvider = baseUrlProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.userAgentProvider = userAgentProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        // The providers are called left to right: base URL first, then RequestIdFactory, then user
        // agent.
        OkHttpClient provideOkHttpClient = this.module.provideOkHttpClient(this.baseUrlProvider.get(), this.clientConfigProvider.get(), this.userAgentProvider.get());
        Objects.requireNonNull(provideOkHttpClient, "Cannot return null from a non-@Nullable @Provides method");
        return provideOkHttpClient;
    }
}
