// Stand-in for the Zoho SalesIQ Mobilisten SDK's calendar-card result callback (the SDK is not served): the time the
// card's widget screen (WidgetHost) hands back goes to the card's listener as the visitor's reply, as a timeslot
// card's does (TimeSlotViewHolder).
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public final class CalendarFormCallback implements ChatActionCallback {
    private final CalendarCardViewHolder card;

    public CalendarFormCallback(CalendarCardViewHolder card) {
        this.card = card;
    }

    @Override
    public void onActionResult(String displayMessage, Message.e type, String label, String response) {
        MessageActionListener listener = card.getListener();
        if (listener != null) {
            listener.onMessageReceived(displayMessage, type, label, null);
        }
    }
}
