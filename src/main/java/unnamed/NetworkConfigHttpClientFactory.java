package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The download client: the module's client with the progress reporter as a network interceptor.
 */
public final class NetworkConfigHttpClientFactory implements Provider<okhttp3.OkHttpClient> {
    public final DownloadModule module;
    public final Provider<String> userAgentProvider;
    public final Provider<NetworkConfig> networkConfigProvider;
    public final Provider<RequestIdFactory> clientConfigProvider;
    public final Provider<String> requestIdHeaderProvider;

    public NetworkConfigHttpClientFactory(DownloadModule module, Provider<String> userAgentProvider, Provider<NetworkConfig> networkConfigProvider, Provider<RequestIdFactory> clientConfigProvider, Provider<String> requestIdHeaderProvider) {
        this.module = module;
        this.userAgentProvider = userAgentProvider;
        this.networkConfigProvider = networkConfigProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.requestIdHeaderProvider = requestIdHeaderProvider;
    }

    @Override
    public okhttp3.OkHttpClient get() {
        okhttp3.OkHttpClient value = module.provideOkHttpClient(userAgentProvider.get(), clientConfigProvider.get(), requestIdHeaderProvider.get())
                .newBuilder().addNetworkInterceptor(networkConfigProvider.get()).build();
        Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
