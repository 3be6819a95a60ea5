/*
 * No-op messaging listener: isEventHandled returns false for every event type, and the contact,
 * delivery, message and avatar callbacks do nothing.
 */
package unnamed;

import android.net.Uri;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.List;

public class EmptyMessagingListener implements MessagingListener {
    @Override
    public boolean isEventHandled(int eventType) {
        return false;
    }
    @Override public void onContactsUpdated(List<Contact> contacts) {
    }
    @Override public void onDeliveriesUpdated(List<MessageDelivery> deliveries) {
    }
    @Override public void onMessageReceived(ClientResponse newMessageResponse) {}
    @Override public void onAvatarChanged(boolean success, Uri avatarUri) {} }
