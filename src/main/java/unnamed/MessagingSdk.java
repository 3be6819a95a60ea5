/*
 * Builds the app's dependency graph. The constructor wraps every configuration value and HTTP
 * client in an ApiModule and stores a new AppDependencyComponent in the static instance, replacing
 * any earlier one. getInstance reads that field. When it is still null, getInstance asks the
 * Application, which must implement SdkHost, for the SDK.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

/**
 * Holds the app-wide ApplicationComponent in a static field.
 */
public class MessagingSdk {
    public static ApplicationComponent instance;

    public MessagingSdk(Context applicationContext, AuthSessionManager authSessionManager, TrackingManager trackingManager,
                        String baseUrl, String chatBaseUrl, @Nullable String deviceId, String locale, String mqttBaseUrl, String siteCode,
                        OkHttpClient okHttpClient, OkHttpClient unauthenticatedOkHttpClient, Moshi moshi, String serviceId, String sharedAuthDomain,
                        RequestIdFactory config) {
        ApiModule apiModule = new ApiModule(
                applicationContext,
                authSessionManager,
                trackingManager,
                baseUrl,
                chatBaseUrl,
                deviceId,
                locale,
                mqttBaseUrl,
                siteCode,
                okHttpClient,
                unauthenticatedOkHttpClient,
                moshi,
                serviceId,
                sharedAuthDomain,
                config);

        instance = new AppDependencyComponent(apiModule, null);
    }

    /**
     * instance is set only as a side effect of the constructor, and the return value of
     * getMessagingSdk is discarded. The host's getMessagingSdk must therefore construct a
     * MessagingSdk for this method to return non-null. An Application that does not implement
     * SdkHost makes this throw a RuntimeException.
     */
    public static ApplicationComponent getInstance(Context context) {
        if (instance == null) {
            Context application = context.getApplicationContext();
            if (application instanceof SdkHost) {
                ((SdkHost) application).getMessagingSdk();
            } else {
                throw new RuntimeException("Application needs to implement MessagingSDKWrapper!");
            }
        }

        return instance;
    }

    public interface SdkHost {
        boolean isReady();

        MessagingSdk getMessagingSdk();
    }
}
