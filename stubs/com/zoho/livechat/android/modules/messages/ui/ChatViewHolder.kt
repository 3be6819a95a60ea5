// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen view holder (the SDK is not served): the views of ChatFragment that its dialogs and handlers reach.
package com.zoho.livechat.android.modules.messages.ui

import android.view.View
import android.widget.EditText

/**
 * The chat screen's views: the message field and its send button, the row that holds them, and the
 * banners (queue, no network, chat-end timer) and the overlay over the input. The SDK's callers name
 * the message field and the send button in several ways; each name is the same view.
 */
class ChatViewHolder(
    @JvmField val msgEditText: EditText,
    @JvmField val sendButton: View,
    @JvmField val inputLayout: View,
    @JvmField val overlayView: View,
    @JvmField val queueLayout: View,
    @JvmField val noNetworkLayout: View,
    @JvmField val chatEndTimerLayout: View,
) {
    val messageEditText: EditText get() = msgEditText
    val messageInput: EditText get() = msgEditText
    val inputField: EditText get() = msgEditText
    val sendView: View get() = sendButton
}
