/*
 * Opens a tapped conversation by passing the view holder's selection listener and the row's chat
 * to OpenChatRunnable on the LiveChatUtil executor, so the work runs off the click thread.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

public class ChatClickListener implements View.OnClickListener {
    public final SalesIQChat chat;
    public final ConversationViewHolder owner;

    public ChatClickListener(ConversationViewHolder vh, SalesIQChat chat) {
        this.owner = vh;
        this.chat = chat;
    }

    @Override
    public void onClick(View view) {
        ChatFragment3.ChatSelectionListener listener = owner.listener;
        SalesIQChat salesIQChat = chat;
        // The listener must be a ChatSelectionHandler, otherwise this cast throws.
        ChatFragment3.ChatSelectionHandler handler = (ChatFragment3.ChatSelectionHandler) listener;
        LiveChatUtil.getExecutorService().submit(new OpenChatRunnable(handler, salesIQChat));
    }
}
