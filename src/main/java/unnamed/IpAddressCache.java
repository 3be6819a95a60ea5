/*
 * Takes snapshots of the device's network addresses and compares them. fetchAddresses walks every
 * interface, skips loopback and link-local addresses, and groups the remaining textual addresses
 * by interface name under the keys "ipv4" and "ipv6"; hasIpv6Address reads the stored snapshot,
 * and sameAddresses tells whether two snapshots hold the same interfaces and addresses. The two
 * synchronized methods lock the instance, so a fetch and an IPv6 check never interleave.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IpAddressCache {

    /**
     * Stored snapshot shaped like fetchAddresses' result: "ipv4" and "ipv6" keys, each mapping
     * interface names to address lists.
     */
    public Map<String, Map> addressCache = new HashMap<>();

    /**
     * Builds a fresh snapshot on every call, e.g. {"ipv4": {"wlan0": [A]}, "ipv6": {}}; both keys
     * are always present, even when their maps are empty.
     */
    @NonNull
    public final synchronized Map<String, Map> fetchAddresses() {
        Map<String, Map> allAddresses = new HashMap<>();
        Map<String, List<String>> currentIpv4Addresses = new HashMap<>();
        Map<String, List<String>> currentIpv6Addresses = new HashMap<>();
        try {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                for (Enumeration<InetAddress> ias = ni.getInetAddresses(); ias.hasMoreElements(); ) {
                    InetAddress ia = ias.nextElement();
                    // Dropping loopback and link-local entries means an interface holding only
                    // those addresses never appears as a key.
                    if (ia.isLoopbackAddress() || ia.isLinkLocalAddress()) {
                        continue;
                    }
                    String sAddr = ia.getHostAddress();
                    String currIntfName = ni.getName();
                    // Empty addresses or interface names are skipped so no blank keys or entries
                    // are recorded.
                    if (TextUtils.isEmpty(sAddr) || TextUtils.isEmpty(currIntfName)) {
                        continue;
                    }
                    // A list is created on an interface's first address and appended to
                    // afterwards; addresses that are neither IPv4 nor IPv6 are ignored.
                    if (ia instanceof Inet4Address) {
                        if (currentIpv4Addresses.containsKey(currIntfName)) {
                            List ipv4Addresses = currentIpv4Addresses.get(currIntfName);
                            ipv4Addresses.add(sAddr);
                        } else {
                            List<String> ipv4Addresses = new ArrayList<>();
                            ipv4Addresses.add(sAddr);
                            currentIpv4Addresses.put(currIntfName, ipv4Addresses);
                        }
                    } else if (ia instanceof Inet6Address) {
                        if (currentIpv6Addresses.containsKey(currIntfName)) {
                            List ipv6Addresses = currentIpv6Addresses.get(currIntfName);
                            ipv6Addresses.add(sAddr);
                        } else {
                            List<String> ipv6Addresses = new ArrayList<>();
                            ipv6Addresses.add(sAddr);
                            currentIpv6Addresses.put(currIntfName, ipv6Addresses);
                        }
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while enumerating is only logged; the maps are still returned with
            // whatever was gathered before it, possibly nothing.
            e.printStackTrace();
        }
        allAddresses.put("ipv4", currentIpv4Addresses);
        allAddresses.put("ipv6", currentIpv6Addresses);
        return allAddresses;
    }

    public synchronized boolean hasIpv6Address() {
        // Fetches only when no snapshot is stored; an existing map, even an empty one, is used as
        // it is.
        if(addressCache == null){
            addressCache = fetchAddresses();
        }
        // size() counts interfaces that have at least one IPv6 address, not addresses; a missing
        // "ipv6" key gives false.
        return addressCache.containsKey("ipv6") && addressCache.get("ipv6").size() > 0;
    }

    /**
     * Each address family is checked the same way: a key present in one map and absent in the
     * other means different, and absent from both counts as equal for that family.
     */
    public final boolean sameAddresses(@NonNull Map<String, Map> map1, @NonNull Map<String, Map> map2) {
        if (map1.containsKey("ipv4")) {
            if (!map2.containsKey("ipv4")) {
                return false;
            } else {
                Map<String, List<String>> ipv4Map1 = map1.get("ipv4");
                Map<String, List<String>> ipv4Map2 = map2.get("ipv4");
                // Checking containsAll both ways is set equality of the interface names.
                if (!ipv4Map1.keySet().containsAll(ipv4Map2.keySet()) || !ipv4Map2.keySet().containsAll(ipv4Map1.keySet())) {
                    return false;
                }

                Set<String> ipv4Interfaces = ipv4Map1.keySet();
                for (String intfName : ipv4Interfaces) {
                    List<String> list1 = ipv4Map1.get(intfName);
                    List<String> list2 = ipv4Map2.get(intfName);
                    // Lists are compared as sets, ignoring order and repeats: [A, A, B] and [B, A]
                    // count as equal.
                    if (!list1.containsAll(list2) || !list2.containsAll(list1)) {
                        return false;
                    }
                }
            }
        } else if (map2.containsKey("ipv4")) {
            return false;
        }

        if (map1.containsKey("ipv6")) {
            if (!map2.containsKey("ipv6")) {
                return false;
            } else {
                Map<String, List<String>> ipv6Map1 = map1.get("ipv6");
                Map<String, List<String>> ipv6Map2 = map2.get("ipv6");
                if (!ipv6Map1.keySet().containsAll(ipv6Map2.keySet()) || !ipv6Map2.keySet().containsAll(ipv6Map1.keySet())) {
                    return false;
                }

                Set<String> ipv6Interfaces = ipv6Map1.keySet();
                for (String intfName : ipv6Interfaces) {
                    List<String> list1 = ipv6Map1.get(intfName);
                    List<String> list2 = ipv6Map2.get(intfName);
                    if (!list1.containsAll(list2) || !list2.containsAll(list1)) {
                        return false;
                    }
                }
            }
        } else if (map2.containsKey("ipv6")) {
            return false;
        }

        return true;
    }
}
