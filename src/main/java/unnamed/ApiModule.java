package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

/**
 * Application-level module of the anonymous app APIs (the app Retrofit, anon get API); the app's
 * graph builds it with no state. The messaging SDK builds the same module with its settings
 * (MessagingSdk's constructor) and its graph, AppDependencyComponent, reads them.
 */
public final class ApiModule {
    public final Context context;
    public final AuthSessionManager authSessionManager;
    public final TrackingManager trackingManager;
    public final String baseUrl;
    public final String chatBaseUrl;
    @Nullable
    public final String deviceId;
    public final String locale;
    public final String mqttBaseUrl;
    public final String siteCode;
    public final OkHttpClient okHttpClient;
    public final OkHttpClient unauthenticatedOkHttpClient;
    public final Moshi moshi;
    public final String serviceId;
    public final String sharedAuthDomain;
    public final RequestIdFactory config;

    public ApiModule() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public ApiModule(Context context, AuthSessionManager authSessionManager, TrackingManager trackingManager,
                     String baseUrl, String chatBaseUrl, @Nullable String deviceId, String locale, String mqttBaseUrl,
                     String siteCode, OkHttpClient okHttpClient, OkHttpClient unauthenticatedOkHttpClient, Moshi moshi,
                     String serviceId, String sharedAuthDomain, RequestIdFactory config) {
        this.context = context;
        this.authSessionManager = authSessionManager;
        this.trackingManager = trackingManager;
        this.baseUrl = baseUrl;
        this.chatBaseUrl = chatBaseUrl;
        this.deviceId = deviceId;
        this.locale = locale;
        this.mqttBaseUrl = mqttBaseUrl;
        this.siteCode = siteCode;
        this.okHttpClient = okHttpClient;
        this.unauthenticatedOkHttpClient = unauthenticatedOkHttpClient;
        this.moshi = moshi;
        this.serviceId = serviceId;
        this.sharedAuthDomain = sharedAuthDomain;
        this.config = config;
    }
}
