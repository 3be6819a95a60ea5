package unnamed;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Application-level module of the HTTP clients, Moshi, the shared preferences, the location client
 * and the download chain.
 */
public final class DownloadModule {

    /**
     * The general client: every request carries the user agent and a fresh request id in the
     * request-id header.
     */
    public OkHttpClient provideOkHttpClient(String userAgent, RequestIdFactory clientConfig, String requestIdHeader) {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(Collections.singletonMap("User-Agent", userAgent), clientConfig,
                        requestIdHeader))
                .build();
    }
}
