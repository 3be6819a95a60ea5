/*
 * Builds a new ServiceLocator on each get from nine stored providers, resolving each one only at
 * that moment, so the constructor does no work beyond keeping references. What each get receives
 * depends on the providers' own scoping.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class BiFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<String> baseUrlProvider;
    public final Provider<String> apiKeyProvider;
    public final Provider<String> localeProvider;
    public final Provider<Moshi> moshiProvider;
    public final Provider<OkHttpClient> httpClientProvider;
    /**
     * A second OkHttpClient provider, passed to ServiceLocator right after httpClientProvider.
     */
    public final Provider<OkHttpClient> streamingClientProvider;
    public final Provider<TrackingManager> trackerProvider;
    public final Provider<DeviceIdentifierStore> preferencesProvider;

    public BiFactory(Provider<Context> contextProvider,
            Provider<String> baseUrlProvider,
            Provider<String> apiKeyProvider,
            Provider<String> localeProvider,
            Provider<Moshi> moshiProvider,
            Provider<OkHttpClient> httpClientProvider,
            Provider<OkHttpClient> streamingClientProvider,
            Provider<TrackingManager> trackerProvider,
            Provider<DeviceIdentifierStore> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.baseUrlProvider = baseUrlProvider;
        this.apiKeyProvider = apiKeyProvider;
        this.localeProvider = localeProvider;
        this.moshiProvider = moshiProvider;
        this.httpClientProvider = httpClientProvider;
        this.streamingClientProvider = streamingClientProvider;
        this.trackerProvider = trackerProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public Object get() {
        // Argument order must match the ServiceLocator constructor. Base URL, API key and locale
        // are three adjacent Strings and the two clients share a type, so a swap among them still
        // compiles.
        return new ServiceLocator(contextProvider.get(), baseUrlProvider.get(), apiKeyProvider.get(), localeProvider.get(), moshiProvider.get(), httpClientProvider.get(), streamingClientProvider.get(), trackerProvider.get(), preferencesProvider.get());
    }
}
