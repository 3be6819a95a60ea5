/*
 * Starts a custom action from a chat message's action card when it is tapped. The click handler
 * first scans the static pending-request list in RequestQueueHolder for an identical record for
 * this message. If it finds none, and ZohoLiveChat.c.a is set and ZohoLiveChat.c.b contains the
 * action name, it queues a new record and calls handleCustomAction. The handler routes each
 * success or failure callback to ActionsAdapter.updateActionState. Once dispatch succeeds, nothing
 * in this class takes the record off the list.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.SalesIQCustomActionListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Event Listener for Custom Action view click.
 */
public class CustomActionClickListener implements View.OnClickListener {

    /**
     * The holder supplies both the message whose id keys the pending records and the outer adapter
     * that is refreshed after dispatch.
     */
    public final ArticleCardViewHolder.ActionsAdapter holder;
    public final String actionName;
    public final String actionType;
    public final String actionValue;

    /**
     * Creates an instance to listen to custom action item click.
     *
     * @param holder          holder with the views
     * @param actionName name of the action
     * @param actionType type of the action
     * @param actionValue value of the action
     */
    public CustomActionClickListener(final ArticleCardViewHolder.ActionsAdapter holder, final String actionName, final String actionType, final String actionValue) {
        this.holder = holder;
        this.actionName = actionName;
        this.actionType = actionType;
        this.actionValue = actionValue;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        boolean isAllowed = true;
        // This list is shared and static, and it may be null until the first action is queued.
        ArrayList<Hashtable> pendingRequest = RequestQueueHolder.pendingRequests;
        // An identical action already pending for this message is not started again
        if (pendingRequest != null && pendingRequest.size() > 0) {
            for (int i = 0; i < pendingRequest.size(); i++) {
                final Hashtable table = pendingRequest.get(i);
                if (table != null) {
                    // Each table is keyed by message id, so a table queued for another message
                    // gives null here and is skipped.
                    final ActionRecord record = (ActionRecord) table.get(holder.message.getId());
                    // Record fields are matched against this listener's values crosswise:
                    // clientActionName to actionName, label to actionType, and actionName to
                    // actionValue, in line with the constructor order used below.
                    if (record != null && record.clientActionName.equals(actionName) && record.label.equals(actionType) && record.actionName.equals(actionValue)) {
                        isAllowed = false;
                    }
                }
            }
        }
        if (isAllowed && ZohoLiveChat.c.a != null) {
            if (ZohoLiveChat.c.b.contains(actionName)) {
                // The message id fills both id arguments, and the time comes from TimeUtil.now().
                final ActionRecord record = new ActionRecord(holder.message.getId(), holder.message.getId(), actionValue, actionType, actionName, true, null, null, TimeUtil.now(), null);
                if (pendingRequest == null) {
                    pendingRequest = new ArrayList<>();
                }
                final Hashtable table = new Hashtable();
                table.put(holder.message.getId(), record);
                pendingRequest.add(table);
                // Writing the list back makes a list created just above the shared one.
                RequestQueueHolder.pendingRequests = pendingRequest;
                final PhoneRecord phoneRecord = new PhoneRecord(null, actionValue, actionType, actionName);
                try {
                    // The four callbacks differ only in the status string and the optional message
                    // they pass on.
                    ZohoLiveChat.c.a.handleCustomAction(phoneRecord, new SalesIQCustomActionListener() {
                        @Override
                        public void onFailure() {
                            ArticleCardViewHolder.ActionsAdapter.updateActionState(holder, holder.message, phoneRecord, "failure", null);
                        }

                        @Override
                        public void onSuccess() {
                            ArticleCardViewHolder.ActionsAdapter.updateActionState(holder, holder.message, phoneRecord, "success", null);
                        }

                        @Override
                        public void onFailure(final String message) {
                            ArticleCardViewHolder.ActionsAdapter.updateActionState(holder, holder.message, phoneRecord, "failure", message);
                        }

                        @Override
                        public void onSuccess(final String message) {
                            ArticleCardViewHolder.ActionsAdapter.updateActionState(holder, holder.message, phoneRecord, "success", message);
                        }
                    });
                    // The outer adapter's rows are redrawn after dispatch when that adapter
                    // exists.
                    if (holder.getOuter().actionsAdapter != null) {
                        holder.getOuter().actionsAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // An exception from dispatch is logged, and the queued record is removed so
                    // later identical clicks can run again.
                    pendingRequest.remove(table);
                    LiveChatUtil.log(e);
                }
            }
        }
    }
}
