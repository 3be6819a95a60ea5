// Stand-in for another of the Zoho SalesIQ Mobilisten SDK's holder objects (the SDK is not served): its factory makes a
// new one each time; no file of the tree shows what it holds.
package unnamed

class DefaultInstanceHolder {
    companion object {
        @JvmStatic
        fun create(): DefaultInstanceHolder = DefaultInstanceHolder()
    }
}
