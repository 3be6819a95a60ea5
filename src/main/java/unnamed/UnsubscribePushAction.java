/*
 * Marks the current Braze user as unsubscribed from push notifications and reports the result on
 * the emitter, which must also be a Messages2.Ackable: ack on success, error with a fixed
 * exception otherwise.
 */
package unnamed;

import com.braze.Braze;
import com.braze.BrazeUser;
import com.braze.enums.NotificationSubscriptionType;

public class UnsubscribePushAction implements ContactListener
{
    public final ContentCardsManager contentCardsManager;

    public UnsubscribePushAction(ContentCardsManager contentCardsManager) { this.contentCardsManager = contentCardsManager; }

    @Override
    public void unsubscribe(Emitter e) throws Exception
    {
        Braze braze = Braze.getInstance(contentCardsManager.context);
        BrazeUser currentUser = braze.getCurrentUser();

        // The setter's boolean result decides which signal the emitter gets; nothing is thrown for
        // a false result.
        boolean isSetPushNotificationSubscriptionTypeSuccess = currentUser.setPushNotificationSubscriptionType(NotificationSubscriptionType.UNSUBSCRIBED);

        // Report an error to the emitter when the braze operation failed
        if(isSetPushNotificationSubscriptionTypeSuccess) {
            ((Messages2.Ackable) e).ack();
        } else {
            Exception exception = new Exception("Failed to set Push Notification Subscription");
            ((Messages2.Ackable) e).error(exception);
        }

    }
}
