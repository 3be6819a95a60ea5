package net.synovo.um.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

/**
 * Connection state for the older screens: whether any network, Wi-Fi or mobile data is up,
 * roaming, and whether the device can place cellular calls.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    static NetworkCapabilities capabilities(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        try {
            return cm.getNetworkCapabilities(cm.getActiveNetwork());
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) { return isConnected(context); }
    public static boolean isOnline(Context context) { return isConnected(context); }
    public static boolean hasActiveConnection(Context context) { return isConnected(context); }

    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifi(Context context) { return isWifiConnected(context); }

    public static boolean isMobileConnected(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    public static boolean isDataConnected(Context context) { return isMobileConnected(context); }

    public static boolean isRoaming(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.isNetworkRoaming();
    }

    static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** True when the device has a phone radio (can place cellular calls). */
    public static boolean hasTelephonyManager(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** True when a SIM is ready and the phone radio is on a network (not in airplane mode). */
    public static boolean isCellularAvailable(Context context) {
        TelephonyManager tm = telephony(context);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                && tm.getNetworkOperator() != null && !tm.getNetworkOperator().isEmpty();
    }

    /** True when a cellular call can be placed now: a phone radio with a ready SIM on a network. */
    public static boolean canMakeCellularCall(Context context) {
        return hasTelephonyManager(context) && isCellularAvailable(context);
    }

    /** Notes that a data call could not start for want of a connection (logged for support). */
    public static void onDataUnavailable(Context context) {
        android.util.Log.i("NetworkUtil", "data unavailable; wifi=" + isWifiConnected(context) + " mobile=" + isMobileConnected(context));
    }
}
