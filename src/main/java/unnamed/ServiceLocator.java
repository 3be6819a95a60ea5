/*
 * Injected singleton whose constructor builds a ClientConfig from its dependencies and publishes
 * an AuthComponent in the static instance field.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
public class ServiceLocator {
    /**
     * Static, so it stays null until the injector first constructs this class.
     */
    public static AppService instance;

    @Inject
    public ServiceLocator(Context context,
                   String baseUrl,
                   String apiKey,
                   String appVersion,
                   Moshi jsonMoshi,
                   OkHttpClient httpClient,
                   OkHttpClient streamingHttpClient,
                   TrackingManager tracker,
                   DeviceIdentifierStore deviceIdentifierStore) {
        ClientConfig clientConfig = new ClientConfig(context, baseUrl, apiKey, appVersion, jsonMoshi, httpClient, streamingHttpClient, tracker, deviceIdentifierStore);
        // Each construction replaces any earlier AuthComponent, so code that reads instance sees
        // the latest one.
        instance = new AuthComponent(clientConfig, null);
    }
}
