package net.synovo.um.android.api.com.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Network helpers for the API requests.
 */
public class Utils {

	/**
	 * The first non-loopback address of the device's network interfaces, "" when there is none.
	 * useIPv4 picks an IPv4 address, otherwise an IPv6 one (without its zone suffix, upper case).
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (addr.isLoopbackAddress()) {
						continue;
					}
					String sAddr = addr.getHostAddress();
					if (sAddr == null) {
						continue;
					}
					boolean isIPv4 = sAddr.indexOf(':') < 0;
					if (useIPv4) {
						if (isIPv4) {
							return sAddr;
						}
					} else if (!isIPv4) {
						int delim = sAddr.indexOf('%');
						return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
					}
				}
			}
		} catch (Exception ex) {
			Logger.log("Utils:getIPAddress:Exception:" + ex, Logger.LOG_ERROR);
		}
		return "";
	}
}
