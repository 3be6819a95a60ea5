/*
 * Handles a click on a chat action by running it through ZohoLiveChat.c.a, unless an identical
 * request for the same message is already pending. Pending requests live in the shared
 * RequestQueueHolder.pendingRequests list, as one-entry tables keyed by message id. A new request
 * is queued before the call is made. Each success or failure callback passes the outcome to
 * ChatActionHandler.handleActionResult together with the same PhoneRecord.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatActionClickListener implements View.OnClickListener
{
    public final ChatActionHandler owner;
    public final String name;
    public final String chatId;
    public final String message;

    public ChatActionClickListener(ChatActionHandler owner, String name, String chatId, String message)
    {
        this.owner = owner;
        this.chatId = chatId;
        this.name = name;
        this.message = message;
    }

    @Override
    public void onClick(final View view)
    {
        // The shared list may be null until the first request is queued; it is created below when
        // needed.
        ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;
        boolean shouldPerform = true;
        // Skip the action if the same request is already pending for this message.
        if ((pendingRequests != null) && (pendingRequests.size() > 0))
        {
            for (int i = 0; i < pendingRequests.size(); i++)
            {
                Hashtable request = pendingRequests.get(i);
                if (request != null){
                    // Each table is looked up by this message's id, so tables for other messages
                    // return null and are ignored.
                    ActionRecord actionRecord = (ActionRecord) request.get(owner.chatMessage.getId());
                    // A match needs all three values equal: name to clientActionName, chatId to
                    // label, and message to actionName. One match is enough to block the click.
                    if ((actionRecord != null) && (actionRecord.clientActionName.equals(name))
                        && (actionRecord.label.equals(chatId)) && (actionRecord.actionName.equals(message)))
                    {
                        shouldPerform = false;
                    }
                }
            }
        }

        // Runs only when nothing identical is pending, ZohoLiveChat.c.a is non-null and
        // ZohoLiveChat.c.b contains the name.
        if ((shouldPerform) && (ZohoLiveChat.c.a != null) && (ZohoLiveChat.c.b.contains(name))) {
            // The message id is passed as both of the first two arguments, and the record is
            // stamped with TimeUtil.currentTime().
            ActionRecord record = new ActionRecord(owner.chatMessage.getId(), owner.chatMessage.getId(), message, chatId, name, true, null, null, TimeUtil.currentTime(), null);
            if(pendingRequests == null) {
                pendingRequests = new ArrayList<>();
            }

            Hashtable addRequest = new Hashtable<>();
            addRequest.put(owner.chatMessage.getId(), record);
            pendingRequests.add(addRequest);
            // Writing the list back matters when it was just created above; otherwise it is the
            // same list object.
            RequestQueueHolder.pendingRequests = pendingRequests;
            final PhoneRecord phoneRecord = new PhoneRecord(null, message, chatId, name);
            try
            {
                // Every listener overload forwards the string "success" or "failure", plus the
                // given message or null.
                ZohoLiveChat.c.a.handleCustomAction(phoneRecord, new SalesIQCustomActionListener() {
                    @Override
                    public void onFailure()
                    {
                        ChatActionHandler.handleActionResult(owner, owner.chatMessage, phoneRecord, "failure", null);
                    }

                    @Override
                    public void onSuccess()
                    {
                        ChatActionHandler.handleActionResult(owner, owner.chatMessage, phoneRecord, "success", null);
                    }

                    @Override
                    public void onFailure(String errMsg)
                    {
                        ChatActionHandler.handleActionResult(owner, owner.chatMessage, phoneRecord, "failure", errMsg);
                    }

                    @Override
                    public void onSuccess(String errMsg)
                    {
                        ChatActionHandler.handleActionResult(owner, owner.chatMessage, phoneRecord, "success", errMsg);
                    }
                });
                // Refreshes the whole list after the call returns; this is skipped when the host
                // has no adapter.
                RecyclerView.Adapter adapter = owner.host.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                // A thrown exception is logged, and the queued record is removed so later
                // identical clicks can run again.
                pendingRequests.remove(addRequest);
                LiveChatUtil.log(e);
            }
        }
    }
}
