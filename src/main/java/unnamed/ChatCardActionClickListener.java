/*
 * Handles a tap on a chat card action. If the same action for the same message is already queued,
 * the tap is ignored. Otherwise, when the action is allowed, it is queued and run through
 * ZohoLiveChat.c.a. The queue is the shared static RequestQueueHolder.pendingRequests, a list of
 * tables that each map a message id to an ActionRecord. The outcome is written back through the
 * holder's addClientActionRecord, and an exception while starting the action removes the queued
 * entry again.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ChatCardActionClickListener implements View.OnClickListener {

    public final ChatCardHolder.ActionsAdapter holder;
    public final String chatId, resourceUrl, resourceTitle;

    public ChatCardActionClickListener(ChatCardHolder.ActionsAdapter holder, String chatId, String resourceUrl, String resourceTitle) {

        this.holder = holder;
        this.chatId = chatId;
        this.resourceUrl = resourceUrl;
        this.resourceTitle = resourceTitle;

    }

    @Override
    public void onClick(View v) {

        ArrayList<Hashtable> pendingRequests = RequestQueueHolder.pendingRequests;

        boolean isNotPresent = true;

        if(pendingRequests != null && pendingRequests.size() > 0){

            for (int j=0; j<pendingRequests.size(); j++){

                Hashtable messageTable = pendingRequests.get(j);
                if(messageTable != null){
                    // A queued entry blocks the tap only when all three fields match:
                    // clientActionName against chatId, label against resourceUrl and actionName
                    // against resourceTitle.
                    ActionRecord actionRecord = (ActionRecord) messageTable.get(holder.message.getId());
                    if(actionRecord != null && actionRecord.clientActionName.equals(chatId)
                            && actionRecord.label.equals(resourceUrl)
                            && actionRecord.actionName.equals(resourceTitle)){

                        isNotPresent = false;

                    }
                }
            }

        }

        if(!isNotPresent){
            return;
        }

        boolean isAuthenticated = false;

        // The action runs only when ZohoLiveChat.c.a is set and ZohoLiveChat.c.b contains chatId.
        // Otherwise the tap does nothing and nothing is queued.
        if(ZohoLiveChat.c.a != null && ZohoLiveChat.c.b.contains(chatId)) {
            isAuthenticated = true;
        }

        if(isAuthenticated) {

            ActionRecord que = new ActionRecord(holder.message.getId(), holder.message.getId(), resourceTitle, resourceUrl, chatId, true, null, null, TimeUtil.currentTime(), null);

            if (pendingRequests == null){
                pendingRequests = new ArrayList<Hashtable>();
            }

            Hashtable messageTable = new Hashtable();
            messageTable.put(holder.message.getId(),que);

            pendingRequests.add(messageTable);

            // Stored back because the list may have just been created above when the holder had
            // none.
            RequestQueueHolder.pendingRequests = pendingRequests;

            PhoneRecord phoneRecord = new PhoneRecord(null, resourceTitle, resourceUrl, chatId);

            try {
                // Each callback records the result as "success" or "failure", with the optional
                // text where given, against the same message and PhoneRecord.
                ZohoLiveChat.c.a.handleCustomAction(phoneRecord, new SalesIQCustomActionListener() {
                    @Override
                    public void onFailure() {
                        holder.addClientActionRecord(holder.message,phoneRecord,"failure", null);
                    }

                    @Override
                    public void onSuccess() {
                        holder.addClientActionRecord(holder.message,phoneRecord,"success", null);
                    }

                    @Override
                    public void onFailure(String error) {
                        holder.addClientActionRecord(holder.message,phoneRecord,"failure", error);
                    }

                    @Override
                    public void onSuccess(String error) {
                        holder.addClientActionRecord(holder.message,phoneRecord,"success", error);
                    }
                });

                if(holder.outer.actionsAdapter != null) {
                    holder.outer.actionsAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                // Undoes the queueing so the same action can be tapped again after it failed to
                // start.
                pendingRequests.remove(messageTable);
                LiveChatUtil.log(e);
            }
        }
    }
}
