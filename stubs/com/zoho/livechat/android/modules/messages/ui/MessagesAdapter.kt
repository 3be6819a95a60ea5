// Stand-in for the Zoho SalesIQ Mobilisten SDK's message list adapter of the chat screen (the SDK is not served): the chat's messages as text rows.
package com.zoho.livechat.android.modules.messages.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/** The chat's messages in the list, newest at position 0: one row each, the sender's name (when it has one) and the text. */
class MessagesAdapter : RecyclerView.Adapter<MessagesAdapter.Row>() {
    /** The chat the messages belong to. */
    var salesIQChat: SalesIQChat? = null

    private var newestFirst: List<Message> = emptyList()

    /** The listed messages, by position (newest first). */
    val messages: List<Message?>
        get() = newestFirst

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    /** Shows [messages] (given oldest first). */
    fun submit(messages: List<Message>) {
        newestFirst = messages.asReversed().toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row = Row(TextView(parent.context))

    override fun onBindViewHolder(holder: Row, position: Int) {
        val message = newestFirst[position]
        // The sender's shown name only (the visitor's own messages may have none); ids are not shown.
        val who = message.displayName.orEmpty()
        holder.text.text = if (who.isEmpty()) message.message.orEmpty() else who + ": " + message.message.orEmpty()
    }

    override fun getItemCount(): Int = newestFirst.size
}
