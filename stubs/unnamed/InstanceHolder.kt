// Stand-in for one of the Zoho SalesIQ Mobilisten SDK's holder objects (the SDK is not served): its factories make a
// new one or share one; no file of the tree shows what it holds.
package unnamed

class InstanceHolder {
    companion object {
        /** Guards the making of the shared holder. */
        @JvmField
        val lock = Any()

        /** The shared holder, once made. */
        @JvmField
        var instance: InstanceHolder? = null
    }
}
