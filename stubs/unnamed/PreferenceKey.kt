// Stand-in for the Zoho SalesIQ Mobilisten SDK's preference keys (the SDK is not served): each key's name in the SDK's
// preferences; the visitor's name is the entry LiveChatUtil reads it from.
package unnamed

enum class PreferenceKey(val keyName: String) {
    VisitorName("visitor_name"),
    IsLoggerEnabled("is_logger_enabled")
}
