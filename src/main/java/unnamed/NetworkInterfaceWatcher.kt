package unnamed

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Watches the device's network interfaces for one SIP call. configuration is the last snapshot of
 * the usable (up, non-loopback) IPv4 addresses; state tells whether there was one when last
 * computed. Callers lock on the watcher while they refresh either.
 */
class NetworkInterfaceWatcher {
    var configuration: List<String> = emptyList()
    var state: Boolean = false

    /** Reads the IPv4 addresses of the interfaces that are up and not loopback. */
    fun fetchConfiguration(): List<String> {
        val addresses = ArrayList<String>()
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return addresses
            for (networkInterface in interfaces.toList()) {
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses.toList()) {
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        address.hostAddress?.let { addresses.add(it) }
                    }
                }
            }
        } catch (e: Exception) {
            e.message
        }
        return addresses
    }

    /** True when the device has a usable address; also refreshes configuration. */
    fun computeState(): Boolean {
        configuration = fetchConfiguration()
        return configuration.isNotEmpty()
    }

    /** Without a usable address the SIP core is given a placeholder one to bind to. */
    fun shouldUseFakeAddress(): Boolean = !state
}
