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
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.launch
import unnamed.SalesIQMessageManager
import unnamed.TimeUtil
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
        row.addView(Button(context).apply {
            text = context.getString(net.synovo.um.android.bossrevapp.R.string.siq_chat_send)
            setOnClickListener {
                val typed = field.text?.toString()?.trim().orEmpty()
                if (typed.isNotEmpty()) {
                    field.setText("")
                    sendMessageInChat(typed)
                }
            }
        })
        root.addView(row)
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

    /** Adds [message] to the chat as the visitor's and sends it. Nothing happens without a chat. */
    fun sendMessageInChat(message: String) {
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
        )
        val repository = SalesIQMessageManager.getInstance(application)
        repository.saveMessage(outgoing, true)
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch { repository.send(outgoing, false) }
            ?: lifecycleScope.launch { repository.send(outgoing, false) }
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
