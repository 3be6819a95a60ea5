// Stand-in for the Zoho SalesIQ Mobilisten SDK's chat-card action list (the SDK is not served): the message whose
// actions it lists, the card that shows the list, and the step that records a finished client action in
// RequestQueueHolder.pendingRequests (as ChatCardHolder's actions list does).
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatActionHandler {

    /** The message whose actions are listed. */
    public Message chatMessage;

    /** The card showing this list. */
    public Host host;

    public static class Host {
        /** The card's actions list, redrawn when an action's state changes. */
        public RecyclerView.Adapter adapter;
    }

    /**
     * Replaces the pending record of [action] on [message] with a finished one carrying [status] and
     * [statusMessage], and redraws the card's list.
     */
    public static void handleActionResult(ChatActionHandler owner, Message message, PhoneRecord action, String status,
            String statusMessage) {
        String messageId = LiveChatUtil.getString(message.getId());
        ActionRecord finished = new ActionRecord(messageId, action.code, action.title, action.subtitle, action.url, false,
                status, statusMessage, 0L, null);
        Hashtable<String, ActionRecord> entry = new Hashtable<>();
        entry.put(messageId, finished);
        ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;
        for (int i = 0; pendingRequests != null && i < pendingRequests.size(); i++) {
            Hashtable stored = pendingRequests.get(i);
            ActionRecord record = stored == null ? null : (ActionRecord) stored.get(message.getId());
            if (record != null && record.actionName.equals(action.title) && record.label.equals(action.subtitle)
                    && record.clientActionName.equals(action.url)) {
                pendingRequests.set(i, entry);
                break;
            }
        }
        if (owner.host != null && owner.host.adapter != null) {
            owner.host.adapter.notifyDataSetChanged();
        }
    }
}
