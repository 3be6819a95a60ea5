package unnamed;

import android.net.Uri;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.List;

/**
 * Receives the messaging client's events: changed contacts and deliveries, a new message and the
 * result of an avatar change. isEventHandled tells which event types the listener takes.
 */
public interface MessagingListener {
    boolean isEventHandled(int eventType);

    void onContactsUpdated(List<Contact> contacts);

    void onDeliveriesUpdated(List<MessageDelivery> deliveries);

    void onMessageReceived(ClientResponse newMessageResponse);

    void onAvatarChanged(boolean success, Uri avatarUri);
}
