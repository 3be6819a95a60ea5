// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat-kind key (the SDK is not served): the kinds of chat screen whose
// activity state ApplicationManager keeps.
package unnamed

enum class ChatType {
    CHAT
}
