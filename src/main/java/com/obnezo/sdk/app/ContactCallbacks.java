package com.obnezo.sdk.app;

import android.net.Uri;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.List;

/**
 * This class implements no operation stubs for ContactListener.
 * This enables implementing apps to use the interface and override
 * only the callbacks they actually want to use.
 */
public class ContactCallbacks implements ContactListener {
    @Override
    public void onAddressBookChanged(boolean allContactsRefreshed, Uri contactUri) {
    }

    /**
     * resp may carry an error, so check hasError before reading its data.
     */
    @Override
    public void onContactRequestFinished(final AppResponse resp) {
    }

    @Override
    public void onContactsStored(List<Contact> c) {
    }

    @Override
    public void onMessageDeliveriesStored(List<MessageDelivery> deliveries) {
    }
}
