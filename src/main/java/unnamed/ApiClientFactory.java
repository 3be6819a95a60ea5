/*
 * Builds a CallSdk on demand from injected providers. Each get() asks every provider for its
 * current value and then passes twelve of them to a new CallSdk, so this class caches nothing and
 * repeated calls yield separate CallSdk objects. Any sharing of the pieces inside depends on how
 * the providers themselves behave.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiClientFactory implements Provider<CallSdk> {
  public final Provider<Context> contextProvider;

  /**
   * baseUrl, apiKey and userAgent are all Provider<String>, so swapping them where this factory is
   * built would still compile; get() passes them to CallSdk second, third and eighth.
   */
  public final Provider<String> baseUrlProvider;

  public final Provider<String> apiKeyProvider;

  public final Provider<DeviceIdentifierStore> settingsProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Has the same type as okHttpClientProvider, so only the argument order in get() tells the two
   * clients apart.
   */
  public final Provider<OkHttpClient> webSocketClientProvider;

  public final Provider<String> userAgentProvider;

  /**
   * Yields the AuthSessionManager that get() passes ninth to CallSdk.
   */
  public final Provider<AuthSessionManager> tokenProvider;

  public final Provider<CallingControllerExternalParams> cacheProvider;

  /**
   * Yields a NetworkConnectivityMonitor, which get() passes as the eventBus argument.
   */
  public final Provider<NetworkConnectivityMonitor> eventBusProvider;

  public final Provider<TrackingManager> trackerProvider;

  public final SampleDataWriter module;

  public ApiClientFactory(SampleDataWriter module, Provider<Context> contextProvider,
      Provider<String> baseUrlProvider, Provider<String> apiKeyProvider,
      Provider<DeviceIdentifierStore> settingsProvider, Provider<Moshi> moshiProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OkHttpClient> webSocketClientProvider, Provider<String> userAgentProvider,
      Provider<AuthSessionManager> tokenProvider,
      Provider<CallingControllerExternalParams> cacheProvider,
      Provider<NetworkConnectivityMonitor> eventBusProvider,
      Provider<TrackingManager> trackerProvider) {

    this.module = module;
    this.contextProvider = contextProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.settingsProvider = settingsProvider;
    this.moshiProvider = moshiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.webSocketClientProvider = webSocketClientProvider;
    this.userAgentProvider = userAgentProvider;
    this.tokenProvider = tokenProvider;
    this.cacheProvider = cacheProvider;
    this.eventBusProvider = eventBusProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public CallSdk get() {
    SampleDataWriter module = this.module;
    Context context = contextProvider.get();
    String baseUrl = baseUrlProvider.get();
    String apiKey = apiKeyProvider.get();
    DeviceIdentifierStore settings = settingsProvider.get();
    Moshi moshi = moshiProvider.get();
    OkHttpClient okHttpClient = okHttpClientProvider.get();
    OkHttpClient webSocketClient = webSocketClientProvider.get();
    String userAgent = userAgentProvider.get();
    AuthSessionManager tokenProvider = this.tokenProvider.get();
    CallingControllerExternalParams cache = cacheProvider.get();
    NetworkConnectivityMonitor eventBus = eventBusProvider.get();
    TrackingManager tracker = trackerProvider.get();
    // Runs after all the providers have been queried, so a null module throws NullPointerException
    // only after any side effects of those get() calls have happened.
    Objects.requireNonNull(module);
    return new CallSdk(context, baseUrl, apiKey, settings, moshi, okHttpClient, webSocketClient, userAgent, tokenProvider, cache, eventBus, tracker);
  }
}
