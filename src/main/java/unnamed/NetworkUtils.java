package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Network state checks of the app: whether a connection is up, over which transport, and the DNS
 * servers of the active network (handed to the SIP stack).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** True when the active network is connected (or connecting to a usable state). */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = connectivity(context);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isConnected(context);
    }

    private static boolean activeHasTransport(Context context, int transport) {
        ConnectivityManager cm = connectivity(context);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(transport);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnected(context) && activeHasTransport(context, NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isMobileDataConnected(Context context) {
        return isConnected(context) && activeHasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** True when the active network is cellular data (false on Wi-Fi or with no network). */
    public static boolean isMobileData(Context context) {
        return isMobileDataConnected(context);
    }

    public static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Host addresses of the DNS servers of the active network; empty when there is none. */
    public static String[] getDnsServers(Context context) {
        List<String> servers = new ArrayList<>();
        ConnectivityManager cm = connectivity(context);
        Network network = cm != null ? cm.getActiveNetwork() : null;
        LinkProperties properties = network != null ? cm.getLinkProperties(network) : null;
        if (properties != null) {
            for (InetAddress address : properties.getDnsServers()) {
                servers.add(address.getHostAddress());
            }
        }
        return servers.toArray(new String[0]);
    }
}
