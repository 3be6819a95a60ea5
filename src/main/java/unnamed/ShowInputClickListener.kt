/*
 * Reveals and enables the chat fragment's message input when clicked. It sets two fragment flags
 * and connects if the state is not CONNECTED. It hides the overlay, shows the input and send views
 * at full opacity and re-registers the fragment as the field's text watcher. Last, it sets the
 * hint, focuses the field and opens the keyboard.
 */
package unnamed

import android.view.View
import com.zoho.livechat.android.modules.messages.ui.ChatFragment
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

internal class ShowInputClickListener(private val activity: ChatFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.P = true
        activity.z = false
        // Any state other than CONNECTED calls connect(), including a connection that is still
        // being set up.
        if (PexManager.connectionState != PexManager.ConnectionState.CONNECTED) {
            ChatConnector.connect()
        }
        activity.chatViewHolder.overlayView.setVisibility(View.GONE)
        activity.A0()
        activity.chatViewHolder.inputLayout.setVisibility(View.VISIBLE)
        activity.chatViewHolder.sendView.setVisibility(View.VISIBLE)
        // Alpha is set on its own because making a view VISIBLE does not change its alpha, so a
        // dimmed send button would stay dimmed.
        activity.chatViewHolder.sendView.setAlpha(1.0f)
        activity.chatViewHolder.messageInput.setEnabled(true)
        // The activity is the text watcher; it is removed first so each click leaves one registration.
        activity.chatViewHolder.messageInput.removeTextChangedListener(activity)
        activity.chatViewHolder.messageInput.addTextChangedListener(activity)
        activity.chatViewHolder.messageInput.setHint(R.string.livechat_message_input_hint)
        activity.C0(true)
        activity.y0()
        // Focus is requested only after the field is enabled and visible, since a disabled or
        // hidden view can't take focus.
        activity.chatViewHolder.messageInput.requestFocus()
        LiveChatUtil.showKeyboard(activity.chatViewHolder.messageInput)
    }
}
