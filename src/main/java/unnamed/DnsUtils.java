/*
 * Lists the DNS servers of the active network as address strings.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.net.InetAddress;
import java.util.ArrayList;

public class DnsUtils {
    @RequiresApi(23)
    public static String[] getDnsServers2(@NonNull Context context) {
        ArrayList servers = new ArrayList();
        try {
            // Any failure, such as a missing active network leaving no link properties, falls back
            // to two fixed resolver addresses. An empty server list is returned as an empty array,
            // not replaced.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            for (InetAddress inetAddress : connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork()).getDnsServers()) {
                servers.add(inetAddress.getHostAddress());
            }
            return (String[]) servers.toArray(new String[servers.size()]);
        } catch (Exception e) {
            servers.add("8.8.8.8");
            servers.add("8.8.4.4");
            return (String[]) servers.toArray(new String[servers.size()]);
        }
    }
}
