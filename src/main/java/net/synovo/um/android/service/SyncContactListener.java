package net.synovo.um.android.service;

import android.content.Intent;
import android.net.Uri;

import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactListener;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;

import java.util.List;

/**
 * SyncObneZoService's listener on the messaging SDK's contacts: new contacts or message
 * deliveries stored by the SDK, or a changed address book, start a forced sync, so the local
 * contacts table takes the new data (a sync that is running then runs once more).
 */
final class SyncContactListener implements ContactListener {
    private final SyncObneZoService service;

    SyncContactListener(SyncObneZoService service) {
        this.service = service;
    }

    private void requestSync() {
        try {
            Intent intent = new Intent(service, SyncObneZoService.class);
            intent.putExtra("force", true);
            service.startService(intent);
        } catch (RuntimeException e) {
            // a service that can no longer be started (app in the background) syncs on its next start
            bo.app.a_2.a(e);
        }
    }

    @Override
    public void onAddressBookChanged(boolean allContactsRefreshed, Uri contactUri) {
        requestSync();
    }

    @Override
    public void onContactRequestFinished(AppResponse resp) {
        // the stored-contacts callbacks below carry the results
    }

    @Override
    public void onContactsStored(List<Contact> contactList) {
        if (contactList != null && !contactList.isEmpty()) {
            requestSync();
        }
    }

    @Override
    public void onMessageDeliveriesStored(List<MessageDelivery> deliveries) {
        if (deliveries != null && !deliveries.isEmpty()) {
            requestSync();
        }
    }
}
