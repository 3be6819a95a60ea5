// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen fragment ChatFragment (the SDK is not served): shows one chat's messages, kept on the device, and sends what the visitor types.
package com.zoho.livechat.android.modules.messages.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch
import unnamed.SalesIQMessageManager
import unnamed.TimeUtil
import java.io.File
import java.util.UUID

/**
 * The chat screen: the chat is named by the arguments "chid" or "convID" (the conversation id wins);
 * its messages are listed oldest first, and a typed message is saved to the chat and sent.
 */
open class ChatFragment : Fragment() {
    /** The chat shown; null until one is found. */
    @JvmField
    var salesIQChat: SalesIQChat? = null

    @JvmField
    var chatId: String? = null

    @JvmField
    var conversationId: String? = null

    /** Whether the chat's messages were loaded once (the view model has them). */
    @JvmField
    var chatLoaded = false

    /** The screen's views; set when the view is made. */
    lateinit var chatViewHolder: ChatViewHolder

    /** The chat's messages and their loading, kept over configuration changes. */
    val chatViewModel: ChatViewModel by lazy { ViewModelProvider(this)[ChatViewModel::class.java] }

    private var transcript: TextView? = null
    private var input: EditText? = null

    /** Refreshes the screen when the chat's messages change ("refreshchat" for this chat). */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val chid = intent?.getStringExtra("chid")
            if (intent?.getStringExtra("message") == "refreshchat" && (chid == null || chid == chatId)) {
                refreshChat()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatId = it.getString("chid", chatId)
            conversationId = it.getString("convID", conversationId)
        }
        loadChat()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val shown = TextView(context).also { transcript = it }
        root.addView(ScrollView(context).apply { addView(shown) },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val field = EditText(context).also { input = it }
        row.addView(field, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val send = Button(context)
        row.addView(send.apply {
            text = context.getString(net.synovo.um.android.bossrevapp.R.string.siq_chat_send)
            setOnClickListener {
                val typed = field.text?.toString()?.trim().orEmpty()
                if (typed.isNotEmpty()) {
                    field.setText("")
                    sendMessageInChat(typed)
                }
            }
        })
        // Banners over the input (queue, no network, chat-end timer) and the overlay that hides the input: shown by the handlers.
        val banners = List(4) { TextView(context).apply { visibility = View.GONE } }
        banners.forEach { root.addView(it) }
        root.addView(row)
        chatViewHolder = ChatViewHolder(field, send, row, banners[3], banners[0], banners[1], banners[2])
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateChatView()
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, IntentFilter("receivelivechat"))
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onStop()
    }

    override fun onDestroyView() {
        transcript = null
        input = null
        super.onDestroyView()
    }

    /** Finds the chat again in the store (its conversation id first) and keeps its ids. */
    private fun loadChat() {
        val found = conversationId?.let { LiveChatUtil.getChatFromConvID(it) } ?: chatId?.let { LiveChatUtil.getChat(it) }
        if (found != null) {
            salesIQChat = found
        }
        salesIQChat?.let {
            chatId = it.chid ?: chatId
            conversationId = it.convID ?: conversationId
        }
    }

    /** Reloads the chat and shows it again. */
    fun refreshChat() {
        loadChat()
        updateChatView()
    }

    /** Shows the chat's messages, one line each: who sent it and what. */
    fun updateChatView() {
        val view = transcript ?: return
        val id = chatId
        val application = activity?.application
        if (id == null || application == null) {
            view.text = ""
            return
        }
        view.text = SalesIQMessageManager.getInstance(application).getMessages(id).joinToString("\n") {
            val who = it.displayName ?: it.sender ?: ""
            if (who.isEmpty()) it.message.orEmpty() else who + ": " + it.message.orEmpty()
        }
    }

    /** Records that the visitor agreed to the chat's data-protection terms. */
    fun saveGdprConsent() {
        val context = context ?: return
        context.getSharedPreferences("siq_session", Context.MODE_PRIVATE).edit().putBoolean("chat_gdpr_consent_given", true).apply()
    }

    /** Shows the send button as usable while the message field has text; [focus] moves the focus to the field. */
    fun updateSendButton(focus: Boolean) {
        if (!this::chatViewHolder.isInitialized) return
        val hasText = !chatViewHolder.msgEditText.text.isNullOrBlank()
        chatViewHolder.sendButton.alpha = if (hasText) 1.0f else 0.5f
        if (focus) {
            chatViewHolder.msgEditText.requestFocus()
        }
    }

    /** Empties the message field (its text went out another way, e.g. from a dialog). */
    fun clearInput() {
        if (this::chatViewHolder.isInitialized) {
            chatViewHolder.msgEditText.setText("")
        }
    }

    /** Starts the chat with [department]: the chat takes it and its question is sent. */
    fun startChatWithDepartment(department: Department) {
        val chat = salesIQChat ?: return
        chat.deptid = department.id
        chat.departmentName = department.name
        LiveChatUtil.saveChat(chat)
        chat.question?.takeIf { it.isNotBlank() }?.let { sendMessageInChat(it) }
    }

    /** Puts [text] back into [field] (e.g. the chat's question after a cancelled dialog), the cursor at its end. */
    fun restoreDraft(field: EditText, text: String?) {
        field.setText(text.orEmpty())
        field.setSelection(field.length())
    }

    /**
     * Starts [chat] with [question] (the answer to [respondedMessage] when given): the chat is saved and, while its
     * department is available, the question is sent; otherwise the chat keeps it. [consentConfig] is the SDK's chat
     * consent setting; the consent itself is asked before this is called.
     */
    fun startChat(chat: SalesIQChat?, question: String?, consentConfig: Int, departmentAvailable: Boolean, respondedMessage: Message.RespondedMessage?) {
        chat ?: return
        salesIQChat = chat
        chatId = chat.chid ?: chatId
        chat.question = question
        LiveChatUtil.saveChat(chat)
        if (departmentAvailable && !question.isNullOrBlank()) {
            sendMessageInChat(question, respondedMessage)
        }
    }

    /** Sends the chat's failed message [messageId] again. */
    fun resendMessage(chatId: String?, messageId: String?) {
        if (chatId == null || messageId == null) return
        val application = activity?.application ?: return
        val repository = SalesIQMessageManager.getInstance(application)
        val failed = repository.getMessages(chatId).firstOrNull { it.id == messageId } ?: return
        repository.updateMessageStatus(chatId, messageId, Message.d.Sending)
        lifecycleScope.launch { repository.send(failed.copy(status = Message.d.Sending), true) }
    }

    /**
     * Adds [message] to the chat as the visitor's (the answer to [respondedMessage] when given) and sends it.
     * Nothing happens without a chat.
     */
    @JvmOverloads
    fun sendMessageInChat(message: String, respondedMessage: Message.RespondedMessage? = null) {
        val id = chatId ?: return
        val application = activity?.application ?: return
        val now = TimeUtil.currentTime()
        val outgoing = Message(
            conversationId = conversationId,
            chatId = id,
            id = UUID.randomUUID().toString(),
            message = message,
            clientTime = now,
            sender = salesIQChat?.visitorid,
            displayName = LiveChatUtil.getVisitorName(),
            respondedMessage = respondedMessage,
        )
        val repository = SalesIQMessageManager.getInstance(application)
        repository.saveMessage(outgoing, true)
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { repository.send(outgoing, false) }
            ?: lifecycleScope.launch { repository.send(outgoing, false) }
    }

    /**
     * Shares [logLines] in the chat as the text file "app_logs.txt" (kept in the app's cache): a file message of the
     * visitor's with the file as its attachment. Nothing happens without a chat or without lines.
     */
    fun sendLogs(logLines: List<String>) {
        val id = chatId ?: return
        val application = activity?.application ?: return
        if (logLines.isEmpty()) return
        val now = TimeUtil.currentTime()
        val file = File(application.cacheDir, "app_logs_" + now + ".txt")
        file.writeText(logLines.joinToString("\n"))
        val name = application.getString(net.synovo.um.android.bossrevapp.R.string.app_logs_txt_file_name)
        val outgoing = Message(
            conversationId = conversationId,
            chatId = id,
            messageType = Message.e.File,
            id = UUID.randomUUID().toString(),
            message = name,
            clientTime = now,
            sender = salesIQChat?.visitorid,
            displayName = LiveChatUtil.getVisitorName(),
            attachment = Message.Attachment(extension = "text/plain", size = file.length(), name = name, fileName = name, mime = "text/plain"),
            extras = Message.Extras(file.absolutePath, name, file.length()),
        )
        val repository = SalesIQMessageManager.getInstance(application)
        repository.saveMessage(outgoing, true)
        lifecycleScope.launch { repository.send(outgoing, false) }
    }

    /** A dialog with [message] and one button; [onClick] runs on the button, [onDismiss] when it closes. */
    fun showTextDialog(message: String?, buttonText: String?, onClick: DialogInterface.OnClickListener?, onDismiss: DialogInterface.OnDismissListener?) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(buttonText, onClick)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
