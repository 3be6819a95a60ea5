// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat screen fragment ChatFragment (the SDK is not served): shows one chat's messages, kept on the device, and sends what the visitor types.
package com.zoho.livechat.android.modules.messages.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.drawToBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppFonts
import unnamed.SalesIQMessageManager
import unnamed.TimeUtil
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

/**
 * The chat screen: the chat is named by the arguments "chid" or "convID" (the conversation id wins);
 * its messages are listed oldest first, and a typed message is saved to the chat and sent. The live chat's broadcasts
 * ("receivelivechat") reach the screen through ChatBroadcastHandler.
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

    /** The list of the chat's messages (newest at position 0, drawn at the bottom) and its layout; set with the view. */
    var messageAdapter: MessagesAdapter? = null
    var layoutManager: LinearLayoutManager? = null

    /** The embedded waiting time, the chat-end countdown and the queue countdown, while they run. */
    var waitingTimer: CountDownTimer? = null
    var chatTimer: CountDownTimer? = null
    var queueTimer: CountDownTimer? = null

    /** Waits for a triggered chat (its bot's first message) while the input is held. */
    var triggeredChatJob: Job? = null

    private var input: EditText? = null
    private var connectedBanner: TextView? = null

    /** Hands each live-chat broadcast to the screen's handler. */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            lifecycleScope.launch { ChatBroadcastHandler(intent, this@ChatFragment).run() }
        }
    }

    /** The chat activity's toolbar (null in another host). */
    val toolbar: Toolbar?
        get() = (activity as? ChatActivity)?.f as? Toolbar

    /** The host's action bar, when it has one. */
    val actionBar: ActionBar?
        get() = (activity as? AppCompatActivity)?.supportActionBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            chatId = it.getString("chid", chatId)
            conversationId = it.getString("convID", conversationId)
        }
        loadChat()
        // The chat shown is the current chat (ChatState.chatId).
        chatId?.let { LiveChatUtil.setCurrentChatID(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val list = RecyclerView(context)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true).also { list.layoutManager = it }
        messageAdapter = MessagesAdapter().also { it.salesIQChat = salesIQChat; list.adapter = it }
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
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
        val banners = List(5) { TextView(context).apply { visibility = View.GONE } }
        banners.forEach { root.addView(it) }
        connectedBanner = banners[4]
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

    /** While the screen is in front, its chat is the one the visitor has open (AppFonts.currentChatId). */
    override fun onResume() {
        super.onResume()
        AppFonts.currentChatId = chatId
    }

    override fun onPause() {
        if (AppFonts.currentChatId == chatId) {
            AppFonts.currentChatId = null
        }
        super.onPause()
    }

    override fun onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver)
        super.onStop()
    }

    override fun onDestroyView() {
        input = null
        connectedBanner = null
        messageAdapter = null
        layoutManager = null
        listOf(waitingTimer, chatTimer, queueTimer).forEach { it?.cancel() }
        triggeredChatJob?.cancel()
        super.onDestroyView()
    }

    /** Finds the chat again in the store (its conversation id first) and keeps its ids. */
    private fun loadChat() {
        val found = conversationId?.let { LiveChatUtil.getChatFromConvID(it) } ?: chatId?.let { LiveChatUtil.getChat(it) }
        if (found != null) {
            salesIQChat = found
            messageAdapter?.salesIQChat = found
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

    /** Shows the chat's messages (one row each: who sent it and what), its title and its queue position. */
    fun updateChatView() {
        val id = chatId
        if (id == null || activity == null) {
            submitMessages(emptyList())
            return
        }
        chatViewModel.refreshChat(id)
        submitMessages(chatViewModel.messages.value)
        updateTitle()
        updateQueue()
    }

    /** Lists [messages] (oldest first as given) in the chat. */
    fun submitMessages(messages: List<Message>) {
        messageAdapter?.let {
            it.salesIQChat = salesIQChat
            it.submit(messages)
        }
    }

    /** Lists [messages] again; with [scrollToBottom] the list shows its newest message. */
    fun updateMessages(messages: List<Message>, scrollToBottom: Boolean) {
        submitMessages(messages)
        if (scrollToBottom && messages.isNotEmpty()) {
            layoutManager?.scrollToPosition(messages.size - 1)
        }
    }

    /** Fetches the chat's messages again (from the device's store) and shows them. */
    fun fetchMessages() {
        updateChatView()
    }

    /** Loads the state of the chat named by [chatId]/[conversationId]: its messages into the view model. */
    fun loadChatState() {
        val id = chatId ?: return
        chatViewModel.updateChat(conversationId, id)
    }

    /** Shows the loaded chat: its messages, title and queue position. */
    fun initChatState() {
        updateChatView()
    }

    /** The toolbar names who the visitor talks to: the attender, else the department. */
    fun updateTitle() {
        val chat = salesIQChat ?: return
        val title = chat.attenderName?.takeIf { it.isNotBlank() } ?: chat.departmentName?.takeIf { it.isNotBlank() } ?: return
        toolbar?.title = LiveChatUtil.unescapeHtml(title) ?: title
    }

    /** While the chat waits in the queue, the queue banner shows its position and counts down to the queue's end. */
    private fun updateQueue() {
        if (!this::chatViewHolder.isInitialized) return
        val chat = salesIQChat
        val banner = chatViewHolder.queueLayout as? TextView ?: return
        queueTimer?.cancel()
        queueTimer = null
        if (chat == null || !chat.canShowQueue()) {
            banner.visibility = View.GONE
            return
        }
        val position = getString(net.synovo.um.android.bossrevapp.R.string.livechat_conversation_subtitle_queue_position, chat.queuePosition.toString())
        banner.text = position
        banner.visibility = View.VISIBLE
        val left = chat.queueEndTime - TimeUtil.currentTime()
        if (left > 0) {
            queueTimer = object : CountDownTimer(left, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    banner.text = position + " " + formatSeconds(millisUntilFinished / 1000L)
                }

                override fun onFinish() {
                    banner.text = position
                }
            }.start()
        }
    }

    /**
     * The visitor waits [waitingTime] seconds from [startTime] for an operator: the queue banner counts the wait down
     * and goes away when it is over.
     */
    fun startWaitingTimer(startTime: Long, waitingTime: Long) {
        if (!this::chatViewHolder.isInitialized) return
        val banner = chatViewHolder.queueLayout as? TextView ?: return
        waitingTimer?.cancel()
        val left = startTime + waitingTime * 1000L - TimeUtil.currentTime()
        if (left <= 0) {
            banner.visibility = View.GONE
            return
        }
        val waiting = getString(net.synovo.um.android.bossrevapp.R.string.livechat_conversation_subtitle_waiting_details)
        banner.visibility = View.VISIBLE
        waitingTimer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                banner.text = waiting + " " + formatSeconds(millisUntilFinished / 1000L)
            }

            override fun onFinish() {
                banner.visibility = View.GONE
            }
        }.start()
    }

    /** The chat ends [duration] seconds after [startTime]: the chat-end banner counts down to it. */
    fun startChatEndTimer(startTime: Long, duration: Int) {
        if (!this::chatViewHolder.isInitialized) return
        val banner = chatViewHolder.chatEndTimerLayout as? TextView ?: return
        chatTimer?.cancel()
        val left = startTime + duration * 1000L - TimeUtil.currentTime()
        if (left <= 0) {
            banner.visibility = View.GONE
            return
        }
        banner.visibility = View.VISIBLE
        chatTimer = object : CountDownTimer(left, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                banner.text = getString(net.synovo.um.android.bossrevapp.R.string.livechat_conversation_endchat_timer, formatSeconds(millisUntilFinished / 1000L))
            }

            override fun onFinish() {
                banner.visibility = View.GONE
            }
        }.start()
    }

    private fun formatSeconds(seconds: Long): String = String.format("%d:%02d", seconds / 60, seconds % 60)

    /** Shows (or hides) the banner that names the operator [attenderName] the chat is now connected to. */
    fun showConnectedToBanner(show: Boolean, attenderName: String?) {
        val banner = connectedBanner ?: return
        banner.text = attenderName.orEmpty()
        banner.visibility = if (show && !attenderName.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /** The no-network banner is shown while the device is offline. */
    fun refreshConnectionStatus() {
        if (!this::chatViewHolder.isInitialized) return
        chatViewHolder.noNetworkLayout.visibility = if (AppFonts.isNetworkAvailable()) View.GONE else View.VISIBLE
    }

    /** The toolbar says the chat is reconnecting while [reconnecting]. */
    fun setReconnectingState(reconnecting: Boolean) {
        if (reconnecting) {
            toolbar?.setSubtitle(net.synovo.um.android.bossrevapp.R.string.livechat_common_nointernet)
        } else {
            toolbar?.subtitle = null
        }
    }

    /** Once connected again, the chat's messages that were left sending go out again. */
    fun onWmsConnected() {
        val id = chatId ?: return
        val application = activity?.application ?: return
        SalesIQMessageManager.getInstance(application).getMessages(id)
            .filter { it.status == Message.d.Sending || it.status == Message.d.Failure }
            .forEach { resendMessage(id, it.id) }
    }

    /** The live chat was switched on or off: the input is usable only while it is on, and the screen is redrawn. */
    fun handleAppStatusChange() {
        if (this::chatViewHolder.isInitialized) {
            chatViewHolder.inputLayout.visibility = if (LiveChatUtil.isEnabled()) View.VISIBLE else View.GONE
        }
        refreshConnectionStatus()
        updateChatView()
    }

    /** A triggered chat is on its way: the input is held until it comes, at most 5 s (the SDK's wait, unnamed.waitingTimeoutCoroutine). */
    fun waitForTriggeredChat() {
        if (!this::chatViewHolder.isInitialized) return
        chatViewHolder.msgEditText.isEnabled = false
        chatViewHolder.sendButton.alpha = 0.5f
        triggeredChatJob?.cancel()
        triggeredChatJob = lifecycleScope.launch { unnamed.waitingTimeoutCoroutine(this@ChatFragment) }
    }

    /** Shows the triggered chat: the chat is found again (it may have its real id by now) and redrawn. */
    fun loadTriggeredChat() {
        refreshChat()
    }

    /** Leaves the screen when its conversation is gone from the device (deleted elsewhere). */
    suspend fun validateConversationForDeletion() {
        val exists = conversationId?.let { LiveChatUtil.getChatFromConvID(it) } ?: chatId?.let { LiveChatUtil.getChat(it) }
        if (exists == null && salesIQChat != null) {
            activity?.finish()
        }
    }

    /** Shares what the screen shows (the activity's window, as a PNG in the cache) in the chat as an image. */
    fun checkAndShareScreenshot() {
        val id = chatId ?: return
        val host = activity ?: return
        val root = host.window?.decorView ?: return
        if (root.width == 0 || root.height == 0) return
        val now = TimeUtil.currentTime()
        val file = File(host.cacheDir, "screenshot_" + now + ".png")
        FileOutputStream(file).use { root.drawToBitmap().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        val outgoing = Message(
            conversationId = conversationId,
            chatId = id,
            messageType = Message.e.Image,
            id = UUID.randomUUID().toString(),
            message = file.name,
            clientTime = now,
            sender = salesIQChat?.visitorid,
            displayName = LiveChatUtil.getVisitorName(),
            attachment = Message.Attachment(extension = "image/png", size = file.length(), name = file.name, fileName = file.name, mime = "image/png"),
            extras = Message.Extras(file.absolutePath, file.name, file.length()),
        )
        val repository = SalesIQMessageManager.getInstance(host.application)
        repository.saveMessage(outgoing, true)
        lifecycleScope.launch { repository.send(outgoing, false) }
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

    /**
     * Shares a previewed file in the chat (the SDK's renamed F0, the preview's send tap): [file], or when it is null the
     * file written from [inputStream] into the app's cache, goes out as the visitor's message named [fileName] of
     * [fileSize] bytes; an image type ([mimeType] holds "image") is an image message, any other a file message. [id], when
     * given, is the message's numeric id. Nothing happens without a chat.
     */
    fun F0(inputStream: InputStream, file: File?, fileName: String, fileSize: Long, mimeType: String, id: Long?) {
        val chat = chatId ?: return
        val application = activity?.application ?: return
        val shared = file ?: File(application.cacheDir, fileName).also { out -> FileOutputStream(out).use { inputStream.copyTo(it) } }
        val now = TimeUtil.currentTime()
        val outgoing = Message(
            conversationId = conversationId,
            chatId = chat,
            messageType = if (mimeType.contains("image")) Message.e.Image else Message.e.File,
            id = id?.toString() ?: UUID.randomUUID().toString(),
            message = fileName,
            clientTime = now,
            sender = salesIQChat?.visitorid,
            displayName = LiveChatUtil.getVisitorName(),
            attachment = Message.Attachment(extension = mimeType, size = fileSize, name = fileName, fileName = fileName, mime = mimeType),
            extras = Message.Extras(shared.absolutePath, fileName, fileSize),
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
