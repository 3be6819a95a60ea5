/*
 * Runs one of two completions chosen by type: 0 initialises a FlutterHost's Flutter engine; any
 * other value ends an InAppPurchaseManager purchase.
 */
package unnamed

import io.reactivex.functions.Action

class CompletionAction(@JvmField val target: Any, @JvmField val type: Int) : Action {

    override fun run() {
        when (type) {
            0 -> (target as FlutterHost).initFlutterEngine()
            else -> {
                val manager = target as InAppPurchaseManager
                synchronized(manager.lock) {
                    // A failing endConnection cannot skip the flag reset or notifyAll.
                    runCatching { manager.billingClientSubject?.value?.endConnection() }
                    manager.purchaseInProgress = false
                    (manager.lock as java.lang.Object).notifyAll()
                }
            }
        }
    }
}
