package unnamed;

import android.net.Uri;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.User;

import java.util.List;

/**
 * A listener kept by {@link ResponseListenerManager}: it hears address-book changes, stored contacts and
 * message deliveries, and the responses to requests. After the response to its own request has been
 * delivered, the manager drops it (see {@link #matchesRequest(int)}). Subclasses override the callbacks
 * they need; the others do nothing.
 */
public abstract class ResponseListener {

    /** Id of the request this listener waits for; -1 while none is pending. */
    public int pendingRequest = -1;

    public void setPendingRequest(int requestId) {
        pendingRequest = requestId;
    }

    /** True when requestId is the request this listener waits for, so that it can be dropped. */
    public boolean matchesRequest(int requestId) {
        return pendingRequest != -1 && pendingRequest == requestId;
    }

    public void onChange(boolean selfChange, Uri uri) {
    }

    public void onResponse(ClientResponse response) {
    }

    public void onContactsUpdated(List<Contact> contacts) {
    }

    public void onMessageDeliveriesUpdated(List deliveries) {
    }

    /** A changed profile of the signed-in user. */
    public void updateUser(User user) {
    }
}
