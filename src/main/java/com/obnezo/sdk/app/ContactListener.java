/*
 * Callbacks for address-book changes, finished contact requests, and stored contacts or
 * deliveries; ContactCallbacks stubs them all, so a subclass overrides only the ones it needs.
 */
package com.obnezo.sdk.app;

import android.net.Uri;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.List;

public interface ContactListener {
    void onAddressBookChanged(boolean allContactsRefreshed, Uri contactUri);
    void onContactRequestFinished(AppResponse resp);
    void onContactsStored(List<Contact> contactList);
    void onMessageDeliveriesStored(List<MessageDelivery> deliveries);
}
