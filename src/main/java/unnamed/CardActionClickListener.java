/*
 * Click listener for a branded card's action button that queues an action request once and hands
 * it to a custom action handler. It scans the shared RequestQueueHolder.pendingRequests for a
 * record under the card's message id with the same action, section and label, and does nothing if
 * one exists, so repeated clicks while a request is pending are ignored. Otherwise it adds a
 * one-entry Hashtable holding a new ActionRecord to that list, calls handleCustomAction on
 * ZohoLiveChat.c.a, and refreshes the card's actions adapter.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public final class CardActionClickListener implements View.OnClickListener {

  public final String actionId;
  public final String buttonLabel;
  public final BrandedCardView.ActionsAdapter holder;
  public final String sectionId;

  public CardActionClickListener(BrandedCardView.ActionsAdapter holder, String actionId, String sectionId, String buttonLabel) {
    this.holder = holder;
    this.actionId = actionId;
    this.sectionId = sectionId;
    this.buttonLabel = buttonLabel;
  }

    @Override
  public final void onClick(View view) {
    BrandedCardView.ActionsAdapter holder = this.holder;
    String actionId = this.actionId;
    String sectionId = this.sectionId;
    String buttonLabel = this.buttonLabel;
     // Set when a matching pending record already exists, in which case the click is ignored.
     boolean e = false;
      ArrayList<Hashtable> pending = RequestQueueHolder.pendingRequests;
      if (pending != null && pending.size() > 0) {
          for (int i = 0; i < pending.size(); i++) {
              Hashtable records = pending.get(i);
              if (records != null) {
                  // Each queued Hashtable is keyed by message id, so entries queued for other
                  // messages return null here.
                  ActionRecord existing = (ActionRecord) records.get(holder.message.getId());
                  // All three strings must match: actionId against clientActionName, sectionId
                  // against label, and buttonLabel against actionName.
                  if (existing != null && existing.clientActionName.equals(actionId) && existing.label.equals(sectionId) && existing.actionName.equals(buttonLabel)) {
                      e = true;
                      break;
                  }
              }
          }
      }
      if(!e) {
          // When ZohoLiveChat.c.a is null, the method returns before anything is queued, so a
          // later click can still try.
          if (ZohoLiveChat.c.a == null) return;
          // The element is picked by the card view's current elementIndex, and its id goes into
          // both records.
          Message.Meta.DisplayCard.Element element = holder.displayCard.getElements().get(holder.brandedCardView.elementIndex);
          String mId = holder.message.getId();
          String elementId = element.getId();
          ActionRecord record = new ActionRecord(mId, elementId, buttonLabel, sectionId, actionId, true, null, null, TimeUtil.currentTime(), null);
          // The shared list can start out null; it is created here and stored back below so later
          // clicks see the queued record.
          if (pending == null) {
              pending = new ArrayList<>();
          }
          Hashtable<String, ActionRecord> ht = new Hashtable<>();
          ht.put(mId, record);
          pending.add(ht);

          RequestQueueHolder.pendingRequests = pending;

          PhoneRecord phoneRecord = new PhoneRecord(elementId, buttonLabel, sectionId, actionId);
          // A handler exception is logged, and the queued record is removed so that button can
          // run again.
          try {
              ZohoLiveChat.c.a.handleCustomAction(phoneRecord, new SalesIQActionCallback(holder, phoneRecord));
              holder.brandedCardView.actionsAdapter.notifyDataSetChanged();
          } catch (Exception ex) {
              // Removing exactly this Hashtable leaves other queued requests intact.
              pending.remove(ht);
              LiveChatUtil.log(ex);
          }
      }

  }
}
