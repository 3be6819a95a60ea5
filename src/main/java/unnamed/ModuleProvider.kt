/*
 * Dagger-style provider that builds one of two objects, chosen by providerUsageNode, each time
 * get() is called. Each call creates a new instance, and for node 0 it registers a new
 * connectivity receiver.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.obnezo.sdk.data.CallEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.Objects
import javax.inject.Provider

class ModuleProvider(
    private val nullabilityClass: Any,
    private val contextProvider: Provider<Any>,
    private val providerUsageNode: Int
) : Provider<Any> {
    override fun get(): Any {
        // providerUsageNode 0 builds a registered NetworkConnectivityMonitor and any other value builds a
        // CallEvent adapter. contextProvider must yield a Context or Moshi to match.
        when(providerUsageNode) {
            0 -> {
                val instance0 = contextProvider.get() as Context
                val monitor = NetworkConnectivityMonitor(instance0)
                val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
                // The registerReceiver overload that takes flags exists from API 26, so older
                // devices use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 4 = Context.RECEIVER_NOT_EXPORTED
                    monitor.appContext.registerReceiver(monitor.connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    monitor.appContext.registerReceiver(monitor.connectivityReceiver, filter)
                }
                // The monitor is returned with its receiver already registered on the monitor's
                // own appContext.
                return monitor
            }
            else -> {
                val instance0 = contextProvider.get() as Moshi
                val adapter: JsonAdapter<CallEvent> = instance0.adapter(CallEvent::class.java)
                // A null adapter throws NullPointerException with this message instead of being
                // returned.
                return Objects.requireNonNull(adapter, "Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }
}
