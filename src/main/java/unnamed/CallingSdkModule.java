package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

/**
 * Module of the calling SDK graph (CallingComponent): holds what CallSdk hands over, and its
 * providers read these fields.
 */
public final class CallingSdkModule {
    public final Context context;
    /** The first string CallSdk is given (the calling server URL); read as the module's value. */
    public final String value;
    public final String password;
    public final DeviceIdentifierStore deviceIdentifierStore;
    public final Moshi moshi;
    public final OkHttpClient okHttpClient;
    public final OkHttpClient okHttpInsecureClient;
    /** The base URL of the calling API: the calling server URL, as value. */
    public final String providedValue;
    /** The user agent, CallSdk's eighth argument (the app graph hands it userAgent there). */
    public final String userAgent;
    public final AuthSessionManager sessionManager;
    /** The external calling parameters. */
    public final CallingControllerExternalParams dependency;
    public final NetworkConnectivityMonitor connectivityMonitor;
    public final TrackingManager trackingManager;

    public CallingSdkModule(Context context, String email, String password, DeviceIdentifierStore deviceIdentifierStore,
                      Moshi moshi, OkHttpClient okHttpClient, OkHttpClient okHttpInsecureClient,
                      String userAgent, AuthSessionManager authSessionManager,
                      CallingControllerExternalParams externalParams, NetworkConnectivityMonitor networkMonitor,
                      TrackingManager trackingManager) {
        this.context = context;
        this.value = email;
        this.password = password;
        this.deviceIdentifierStore = deviceIdentifierStore;
        this.moshi = moshi;
        this.okHttpClient = okHttpClient;
        this.okHttpInsecureClient = okHttpInsecureClient;
        this.providedValue = email;
        this.userAgent = userAgent;
        this.sessionManager = authSessionManager;
        this.dependency = externalParams;
        this.connectivityMonitor = networkMonitor;
        this.trackingManager = trackingManager;
    }
}
