// Stand-in for the Zoho SalesIQ Mobilisten SDK's message source (the SDK is not served): where mapped messages were read.
package unnamed

enum class MessageSource {
    /** The messages table of the device's store. */
    DATABASE
}
