/*
 * Turns result maps delivered to onResult into calls on every listener held by a
 * ResponseListenerManager. The result code chooses both the map key and the listener method. Each
 * dispatch runs while holding the store's monitor.
 */
package unnamed;

import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactEventDispatcher implements MapEventListener {
    /** save a reference to the response store */
    public final ResponseListenerManager store;

    /**
     * Construct this object.
     *
     * @param store Response store, used to forward responses to contact callbacks
     */
    public ContactEventDispatcher(ResponseListenerManager store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int resultCode, HashMap<String, Object> result) {
        // Locking the store means any code that also synchronizes on it waits while the listeners
        // are being called.
        synchronized(store) {
            switch (resultCode) {
                case 3:
                    // The cast is unchecked: a missing key passes null to each listener, and a
                    // value that is not a List fails with ClassCastException.
                    List<Contact> contacts = (List<Contact>) result
                            .get("contacts");
                    for (ResponseListener listener : store.listeners) {
                        listener.onContactsUpdated(contacts);
                    }
                    break;

                case 4:
                    Contact contact = (Contact) result
                            .get("contact");

                    // Wrap the single contact in a list for the listeners
                    List<Contact> tempContacts = new ArrayList<>();
                    tempContacts.add(contact);

                    for (ResponseListener listener : store.listeners) {
                        listener.onContactsUpdated(tempContacts);
                    }
                    break;

                case 11:
                    List messagedeliveries = (List) result.get("messagedeliveries");
                    for (ResponseListener listener : store.listeners) {
                        listener.onMessageDeliveriesUpdated(messagedeliveries);
                    }
                    break;

                // Codes other than 3, 4 and 11 are ignored.
                default:
                    break;
            }
        }
    }
}
