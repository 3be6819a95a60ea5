/*
 * Sets the current Braze user's push subscription to opted in, acking the emitter when the setter
 * returns true and passing it an error when it returns false.
 */
package unnamed;

import com.braze.Braze;
import com.braze.enums.NotificationSubscriptionType;

public class BrazeOptInAction implements ContactListener {
    public final ContentCardsManager owner;

    public BrazeOptInAction(ContentCardsManager contentCardsManager) {
        this.owner = contentCardsManager;
    }

    @Override
    public void subscribe(dm0 emitter) throws Exception {
        // The emitter is cast to Messages2.Ackable, so any other emitter type throws
        // ClassCastException.
        if (Braze.getInstance(this.owner.context).getCurrentUser().setPushNotificationSubscriptionType(NotificationSubscriptionType.OPTED_IN)) {
            ((Messages2.Ackable) emitter).ack();
            return;
        }
        ((Messages2.Ackable) emitter).error(new Exception("Failed to set Push Notification Subscription"));
    }
}
