package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Dependency-injection provider that builds a new MessagingSdk on each get call. It resolves one
 * value from each of fifteen injected providers and passes them to the constructor. Each get
 * resolves every provider again, so whether instances are shared depends on how those providers
 * are scoped. Most of the String inputs share one type, so their order is the only thing that
 * tells them apart.
 */
public final class EzServiceFactory implements Provider {
  public final AdModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AuthSessionManager> authSessionProvider;

  public final Provider<TrackingManager> trackingProvider;

  public final Provider<String> apiKeyProvider;

  public final Provider<String> baseUrlProvider;

  public final Provider<String> clientIdProvider;

  public final Provider<String> secretProvider;

  public final Provider<String> userAgentProvider;

  public final Provider<String> tokenProvider;

  public final Provider<OkHttpClient> clientProvider;

  /**
   * This is a second OkHttpClient, passed right after clientProvider's client.
   */
  public final Provider<OkHttpClient> debugClientProvider;

  public final Provider<Moshi> moshiProvider;

  public final Provider<String> localeProvider;

  public final Provider<String> versionProvider;

  /**
   * Despite its name, this provider supplies the RequestIdFactory, which is the last constructor
   * argument.
   */
  public final Provider<RequestIdFactory> configProvider;

  public EzServiceFactory(AdModule module, Provider<Context> contextProvider,
      Provider<AuthSessionManager> authSessionProvider, Provider<TrackingManager> trackingProvider,
      Provider<String> apiKeyProvider, Provider<String> baseUrlProvider,
      Provider<String> clientIdProvider, Provider<String> secretProvider,
      Provider<String> userAgentProvider, Provider<String> tokenProvider,
      Provider<OkHttpClient> clientProvider, Provider<OkHttpClient> debugClientProvider,
      Provider<Moshi> moshiProvider, Provider<String> localeProvider,
      Provider<String> versionProvider, Provider<RequestIdFactory> configProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authSessionProvider = authSessionProvider;
    this.trackingProvider = trackingProvider;
    this.apiKeyProvider = apiKeyProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.clientIdProvider = clientIdProvider;
    this.secretProvider = secretProvider;
    this.userAgentProvider = userAgentProvider;
    this.tokenProvider = tokenProvider;
    this.clientProvider = clientProvider;
    this.debugClientProvider = debugClientProvider;
    this.moshiProvider = moshiProvider;
    this.localeProvider = localeProvider;
    this.versionProvider = versionProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    // Arguments must stay in this exact order. Seven of them are Strings, so swapping apiKey and
    // baseUrl, for example, would still compile but hand the SDK the wrong values.
    return new MessagingSdk(contextProvider.get(), authSessionProvider.get(), trackingProvider.get(), apiKeyProvider.get(), baseUrlProvider.get(), clientIdProvider.get(), secretProvider.get(), userAgentProvider.get(), tokenProvider.get(), clientProvider.get(), debugClientProvider.get(), moshiProvider.get(), localeProvider.get(), versionProvider.get(), configProvider.get());
  }
}
