// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat-screen listener (the SDK is not served) that the form-message
// sender (SendFormMessageThread) tells, on the main thread, what the server's reply changed.
package unnamed

import com.zoho.livechat.android.models.Department

interface ChatTouchCallbacks {
    /** The chat [chatId] was updated (its pre-chat form is complete). */
    fun onChatUpdated(chatId: String?)

    /** The chat [chatId] got [department], the one the form's answer named. */
    fun onDepartmentMatched(department: Department, chatId: String?)
}
