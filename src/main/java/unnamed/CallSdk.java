/*
 * Holds one process-wide calling component in a static field. The constructor wraps its
 * dependencies in a CallingSdkModule and replaces the static component, so the most recent
 * construction wins. getInstance builds nothing itself: on first use it asks the application
 * object, which must implement CallSdkProvider, for its CallSdk, and relies on that call to run
 * the constructor.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public class CallSdk {
  public static CallingLibraryComponent instance = null;

  public CallSdk(Context context,
                 String email,
                 String password,
                 DeviceIdentifierStore deviceIdentifierStore,
                 Moshi moshi,
                 OkHttpClient okHttpClient,
                 OkHttpClient okHttpInsecureClient,
                 String coreServiceGatewayUrl,
                 AuthSessionManager authSessionManager,
                 CallingControllerExternalParams externalParams,
                 NetworkConnectivityMonitor networkMonitor,
                 TrackingManager trackingManager) {

    CallingSdkModule appModule = new CallingSdkModule(
      context,
      email,
      password,
      deviceIdentifierStore,
      moshi,
      okHttpClient,
      okHttpInsecureClient,
      coreServiceGatewayUrl,
      authSessionManager,
      externalParams,
      networkMonitor,
      trackingManager
    );

    instance = new CallingComponent(appModule, null);
  }

  /**
   * Returns null if the provider's getCallSdk does not construct a CallSdk; an application that is
   * not a provider gets a RuntimeException.
   */
  public static CallingLibraryComponent getInstance(Context context) {
    if (instance == null) {
      if (context.getApplicationContext() instanceof CallSdkProvider) {
        CallSdkProvider callSdkWrapper = (CallSdkProvider) context.getApplicationContext();
        // The returned object is discarded; only the constructor's assignment to instance matters
        // here.
        callSdkWrapper.getCallSdk();
      } else {
        throw new RuntimeException("Application needs to implement CallSDKWrapper!");
      }
    }
    return instance;
  }

  public interface CallSdkProvider {
    boolean isInitialized();

    CallSdk getCallSdk();
  }
}
