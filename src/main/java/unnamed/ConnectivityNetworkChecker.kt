/*
 * Reports to a listener whether any network with internet capability exists. Construction
 * registers a callback for internet-capable networks. Each available or lost event recomputes the
 * state across all networks, isActive answers the same question on demand, and shutdown
 * unregisters the callback.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkRequest
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
@SuppressLint("MissingPermission")
class ConnectivityNetworkChecker(
    val connectivityManager: ConnectivityManager,
    val listener: Shutdownable.StateListener
) : Shutdownable {

    val networkCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) =
            reevaluate(this@ConnectivityNetworkChecker, network, true)
        override fun onLost(network: Network) =
            reevaluate(this@ConnectivityNetworkChecker, network, false)

    }

    init {
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }
    
    companion object {
        @JvmStatic
        fun reevaluate(checker: ConnectivityNetworkChecker, network: Network, available: Boolean) {
            // The network named in the callback takes its state from the callback flag, and only
            // the other networks are queried. For example, losing Wi-Fi while mobile data has
            // internet still reports true.
            val isConnected = checker.connectivityManager.allNetworks.any { current ->
                val hasInternet = if (current == network) available
                else checker.hasInternetCapability(current)
                hasInternet
            }
            // The listener is called on every callback, even when the result has not changed.
            checker.listener.onStateChanged(isConnected)
        }
    }

    override fun isActive(): Boolean =
        connectivityManager.allNetworks.any { network ->
            hasInternetCapability(network)
        }

    fun hasInternetCapability(network: Network): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // A network with no capabilities, such as one already gone, counts as having no internet.
        return capabilities?.hasCapability(NET_CAPABILITY_INTERNET) == true
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
