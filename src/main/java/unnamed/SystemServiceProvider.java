/*
 * Static accessors for the connectivity, telephony and Wi-Fi system services that never return
 * null. A missing permission or an unavailable service raises UnsupportedOperationException
 * instead, which callers have to catch. @AnyThread marks the methods as callable from any thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class SystemServiceProvider {
    @NonNull
    public static ConnectivityManager getConnectivityManager(@NonNull Context context) throws UnsupportedOperationException {
        // The permission is checked before the lookup, so a missing ACCESS_NETWORK_STATE fails
        // even when the service exists.
        if (!AppInfo.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            throw new UnsupportedOperationException("Missing permission ACCESS_NETWORK_STATE");
        }
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            return connectivityManager;
        }
        throw new UnsupportedOperationException("Unable to get ConnectivityManager");
    }

    @NonNull
    public static TelephonyManager getTelephonyManager(@NonNull Context context) throws UnsupportedOperationException {
        // There is no permission check here; only a null lookup raises the exception.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            return telephonyManager;
        }
        throw new UnsupportedOperationException("Cannot retrieve TelephonyManager");
    }

    @Deprecated
    @NonNull
    public static WifiManager getWifiManager(@NonNull Context context) throws UnsupportedOperationException {
        // As with connectivity, the permission check comes first and fails even when the service
        // exists.
        if (!AppInfo.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            throw new UnsupportedOperationException("Missing permission ACCESS_WIFI_STATE");
        }
        // Looked up through the application context, since a WifiManager obtained from a
        // shorter-lived context can keep that context alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wifiManager != null) {
            return wifiManager;
        }
        throw new UnsupportedOperationException("Unable to get WifiManager");
    }
}
