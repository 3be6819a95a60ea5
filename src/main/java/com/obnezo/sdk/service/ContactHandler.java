/*
 * Runs contact work on a handler thread: app requests that arrive as message 112 carrying an
 * AppRequest, and internal message codes that start validation, refresh and sync jobs. Each job
 * calls ContactConnection with the service's OAuth data and writes the results into the
 * StorageHandler from StorageFactory. Periodic jobs reschedule themselves through
 * RequestManager.sendToContactHandler, with a delay chosen by the outcome: short retries on
 * connection errors and longer intervals after success. Favorite-state edits are stored locally,
 * and message 121 later pushes contacts whose favorite state is PENDING to the server.
 * notifyLoggedIn and notifyLoggedOut attach and detach this handler as an address book listener.
 */
package com.obnezo.sdk.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.app.AppRequest;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ServiceError;
import com.obnezo.sdk.data.UpdateState;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.server.ContactConnection;
import com.obnezo.sdk.server.OAuthData;
import com.obnezo.sdk.server.ServerResponse;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;
import com.obnezo.sdk.util.AddressBookListener;
import com.obnezo.sdk.util.AddressBookManager;
import com.obnezo.sdk.util.MsisdnUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class ContactHandler extends ServiceHandler implements AddressBookListener {
    private static final String TAG = "idtm_ContactHandler";
    /**
     * 1000*60*60*6 = 21,600,000 ms, which is six hours. A contact refresh newer than this lets
     * handleValidateContacts skip reloading.
     */
    private static final long VALID_CONTACT_TIME = 1000 * 60 * 60 * 6;
    /**
     * Six-hour cutoff passed to getMessageDeliveryMsisdns as "now minus this window" when choosing
     * numbers to fetch deliveries for.
     */
    private static final long VALID_MESSAGE_DELIVERY_TIME = 1000 * 60 * 60 * 6;
    /**
     * Largest number of user ids per getContacts call in loadContactsPaged. For example, 250 ids
     * are sent as pages of 100, 100 and 50.
     */
    private static final int CONTACT_PAGE_SIZE = 100;
    /**
     * Largest number of mobile numbers per getMessageDeliveries call in
     * loadMessageDeliveriesPaged.
     */
    private static final int MSGDELIVERY_PAGE_SIZE = 100;

    private ContactConnection contactConn;

    ContactHandler(MessagingService service, RequestManager reqManager, Looper looper, String serverUrl) {
        super(service, reqManager, looper, TAG);

        this.contactConn = new ContactConnection(serverUrl, service.getUserAgent());
    }

    @Override
    public final void onAddressBookChanged(boolean selfChange, Uri uri) {
        // Only forwards the change to the service. This handler reacts to address book changes
        // only through messages the service posts.
        service.notifyAddressBookChanged();
    }

    @Override
    final void handleRequestMessage(Message message) {
        // Code 112 carries an AppRequest parcel from the app. Every other code is an internal job
        // that needs no reply.
        switch (message.what) {
            case 112:
                handleAppRequest(message);
                break;
            default:
                handleInternalMessage(message);
                break;
        }
    }

    private void handleInternalMessage(Message message) {
        // Internal jobs are dropped while logged out and are not reposted, so the periodic chains
        // stop until something posts them again.
        if (!service.isLoggedIn()) {
            return;
        }

        switch (message.what) {
            case 142:
                handleValidateContacts();
                break;
            case 141:
                handleValidateMessageDeliveries();
                break;
            case 129:
                handleInitMessageDeliveries();
                break;
            case 116:
                handleRefreshMessageDeliveries();
                break;
            case 133:
                handleRefreshFavoriteContacts();
                break;
            case 121:
                handleSendPendingContactData();
                break;
            case 132:
                handleRefreshBlockedContacts();
                break;
            default:
                Log.w(tag, "Unknown message received: " + message.what);
                break;
        }
    }

    private void handleAppRequest(Message message) {
        // Without an AppRequest under "int_apprequest" there is nothing to answer, so the message
        // is dropped with no reply.
        AppRequest req = message.getData().getParcelable("int_apprequest");
        if (req == null) {
            return;
        }
        if (!service.isLoggedIn()) {
            handleFailedAuthError(req, message, "Not logged in");
            return;
        }

        switch (req.type) {
            case 512:
                handleRefreshMessageDeliveries(req, message);
                break;
            case 513:
                handleBlockContact(req, message);
                break;
            case 514:
                handleRefreshContacts(req, message);
                break;
            case 515:
                handleUpdateContactFavoriteState(req, message);
                break;
            case 516:
                handleUpdateContactFavoriteStates(req, message);
                break;
            default:
                handleFailedNotSupported(req, message, "Request not supported: " + req.type);
                break;
        }
    }

    /**
     * Fetches message deliveries for the numbers under "mobilenumberlist", in pages of
     * MSGDELIVERY_PAGE_SIZE. loadContacts also calls this directly with a request it builds
     * itself.
     */
    private void handleRefreshMessageDeliveries(AppRequest req, Message message) {
        ServiceError error;

        if (!isNetworkAvailable()) {
            handleFailedConnError(req, message, "isNetworkAvailable failed");
            return;
        }

        StorageHandler store = StorageFactory.getInstance(service);
        List<String> msisdnList = req.data.getStringArrayList("mobilenumberlist");
        error = loadMessageDeliveriesPaged(store, msisdnList);
        if (error == null) {
            handleSuccess(req, message);
        } else {
            handleFailed(req, error, message);
        }
    }

    /**
     * Loads the whole contact list by passing null as the id list, which loadContacts does not
     * treat as an empty request. The timestamp stored on success is what handleValidateContacts
     * compares against its six-hour window.
     */
    private void handleRefreshContacts(AppRequest req, Message message) {
        ServiceError error;

        if (!isNetworkAvailable()) {
            handleFailedConnError(req, message, "isNetworkAvailable failed");
            return;
        }

        OAuthData data = service.getOAuthData();
        StorageHandler store = StorageFactory.getInstance(service);

        error = loadContacts(data, store, null);

        if (error == null) {
            service.storeLongPreference("contactsrefreshedtime", System.currentTimeMillis());
            handleSuccess(req, message);
        } else {
            handleFailed(req, error, message);
        }
    }

    /**
     * Changes the server first. The local block flag is written only after the server succeeds, so
     * a failed call leaves local state as it was.
     */
    private void handleBlockContact(AppRequest req, Message message) {
        if (!isNetworkAvailable()) {
            handleFailedConnError(req, message, "isNetworkAvailable failed");
            return;
        }

        String userId = req.data.getString("userid");
        boolean block = req.data.getBoolean("block");
        ServerResponse rsp;
        if (block) {
            rsp = this.contactConn.block(service.getOAuthData(), userId);
        } else {
            rsp = this.contactConn.unblock(service.getOAuthData(), userId);
        }

        if (rsp.isSuccess()) {
            StorageHandler store = StorageFactory.getInstance(service);
            store.blockContact(userId, block);
            handleSuccess(req, message);
        } else {
            handleFailed(req, rsp.error, message);
        }
    }

    /**
     * Validates, stores locally, then posts 121 with no delay so the pending change is pushed to
     * the server at once.
     */
    private void handleUpdateContactFavoriteState(AppRequest req, Message message) {
        ServiceError error;
        Contact contact = req.data.getParcelable("contact");
        if (contact == null) {
            error = new ServiceError(-14, "Contact cannot be null.");
            handleFailed(req, error, message);
            return;
        }
        error = validateFavoriteStateModifiedContact(contact);
        if (error != null) {
            handleFailed(req, error, message);
            return;
        }
        boolean success = storeFavoriteStateModifiedContact(contact);
        if (success) {
            reqManager.sendToContactHandler(121, 0, null);
            handleSuccess(req, message);
        } else {
            error = new ServiceError(-22, "Failed to persist new favorite state");
            handleFailed(req, error, message);
        }
    }

    /**
     * Every contact is validated before any is stored, so one invalid entry rejects the whole
     * batch and nothing is written.
     */
    private void handleUpdateContactFavoriteStates(AppRequest req, Message message) {
        ServiceError error;

        ArrayList<Contact> contactlist = req.data.getParcelableArrayList("contactlist");
        if (contactlist == null || contactlist.size() == 0) {
            error = new ServiceError(-14, "Contact list cannot be null or empty.");
            handleFailed(req, error, message);
            return;
        }

        for (Contact contact : contactlist) {
            error = validateFavoriteStateModifiedContact(contact);
            if (error != null) {
                handleFailed(req, error, message);
                return;
            }
        }
        boolean success = true;
        // The store call runs for every contact even after a failure. The &= only collects the
        // overall result.
        for (Contact contact : contactlist) {
            success &= storeFavoriteStateModifiedContact(contact);
        }
        // Posted even when some writes failed, so the changes that were stored still reach the
        // server.
        reqManager.sendToContactHandler(121, 0, null);
        if (success) {
            handleSuccess(req, message);
        } else {
            error = new ServiceError(-22, "Failed to persist one or several favorite state updates");
            handleFailed(req, error, message);
        }
    }

    /**
     * Rules: a contact needs a userId or a mobileNumber. Without a userId, the number must be
     * E.164 and favorite must be true, because such a contact is created only to be favorited. For
     * example, an empty userId with a valid number and favorite false returns -14. When userId is
     * set, the number is not checked.
     */
    private ServiceError validateFavoriteStateModifiedContact(Contact contact) {
        ServiceError error;
        if (TextUtils.isEmpty(contact.mobileNumber) && TextUtils.isEmpty(contact.userId)) {
            error = new ServiceError(-14, "Both userId and mobileNumber cannot be null or empty.");
            return error;
        }

        if (TextUtils.isEmpty(contact.userId)) {
            if (!MsisdnUtils.validateE164(contact.mobileNumber)) {
                error = new ServiceError(-14, "Mobile number must be provided in E164 format, this number doesn't meet the requirement: " + contact.mobileNumber);
                return error;
            } else if (!contact.isFavorite()) {
                error = new ServiceError(-14, "favorite must be set true for non-existing contacts");
                return error;
            }
        }
        return null;
    }

    /**
     * Without a userId, an existing stored contact with the same number gets only its favorite
     * flag updated. Otherwise the passed contact receives a random UUID as its userId and is
     * stored as new. This changes the caller's object.
     */
    private boolean storeFavoriteStateModifiedContact(Contact contact) {
        StorageHandler store = StorageFactory.getInstance(service);
        if (TextUtils.isEmpty(contact.userId)) {
            // new contact
            if (!TextUtils.isEmpty(contact.mobileNumber)) {
                Contact existingContact = store.getContactByMsisdn(contact.mobileNumber);
                if (existingContact != null) {
                    existingContact.updateIsFavorite(contact.isFavorite());
                    return store.updateContactFavoriteState(existingContact);
                }
            }
            contact.userId = UUID.randomUUID().toString();
            return store.storeContact(contact, false);
        } else {
            // existing contact
            return store.updateContactFavoriteState(contact);
        }
    }

    /**
     * Message 116 syncs deliveries with the address book. No network or a connection error retries
     * in 5 s. An auth error notifies the service without a retry, and any other error is dropped.
     */
    private void handleRefreshMessageDeliveries() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(116, 5000, null);
            return;
        }

        ServiceError error = syncMessageDeliveriesWithNativeContacts(116);
        if (error != null) {
            if (error.isConnectionError()) {
                reqManager.sendToContactHandler(116, 5000, null);
            } else if (error.isAuthenticationError()) {
                service.notifyAuthError();
            }
        }
    }

    private void handleValidateContacts() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(142, 5000, null);
            return;
        }

        long refreshTime = service.getLongPreference("contactsrefreshedtime", 0);
        // Example: if the last refresh was 5 h ago, 5 h < 6 h, so the check is pushed back 2 h
        // (7,200,000 ms). At 7 h it reloads. A missing preference reads as 0, so the first run
        // always reloads.
        if (System.currentTimeMillis() - refreshTime < VALID_CONTACT_TIME) {
            reqManager.sendToContactHandler(142, 7200000L, null);
            return;
        }

        StorageHandler store = StorageFactory.getInstance(service);
        ServiceError error = loadContacts(service.getOAuthData(), store, null);
        if (error == null) {
            service.storeLongPreference("contactsrefreshedtime", System.currentTimeMillis());
            reqManager.sendToContactHandler(142, 7200000L, null);
        } else if (error.isConnectionError()) {
            reqManager.sendToContactHandler(142, 5000, null);
        } else if (error.isAuthenticationError()) {
            service.notifyAuthError();
        }
    }

    /**
     * Pushes PENDING favorite changes for new and existing contacts. Each helper returns
     * Long.MAX_VALUE when it wants no retry.
     */
    private void handleSendPendingContactData() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(121, 5000, null);
            return;
        }
        StorageHandler store = StorageFactory.getInstance(service);
        List<Contact> contacts = store.getContactsByFavoriteState(UpdateState.PENDING);
        if (contacts.isEmpty()) {
            Log.d(TAG, "no pending favorite changes");
        } else {
            // Both helpers always run, because Math.min evaluates both arguments, and the sooner
            // retry wins. Example: new contacts hit a rate limit (30,000) and existing contacts
            // succeed (MAX_VALUE), so 121 is retried in 30 s. If both return MAX_VALUE, nothing is
            // posted.
            long delayMillis = Math.min(handleSendNewFavoriteContactData(contacts), handleSendPendingFavoriteData(contacts));
            if (delayMillis < Long.MAX_VALUE) {
                reqManager.sendToContactHandler(121, delayMillis, null);
            }
        }
    }

    /**
     * Sends contacts with status NEW, keyed by mobile number, so pending entries sharing a number
     * collapse to the last one.
     */
    private long handleSendNewFavoriteContactData(List<Contact> contacts) {
        long postDelayMs = Long.MAX_VALUE;
        Map<String, Contact> contactMap = new HashMap<>();
        for (Contact contact : contacts) {
            if (contact.status.equals(Contact.Status.NEW)) {
                contactMap.put(contact.mobileNumber, contact);
            }
        }
        if (contactMap.isEmpty()) {
            Log.d(TAG, "no new favorite contacts found");
        } else {
            ServerResponse rsp = contactConn.setNewContactsAsFavorites(service.getOAuthData(), contactMap.values());
            if (rsp.isSuccess()) {
                Log.d(TAG, "new favorite contacts sent to backend successfully");
                List<Contact> successfulContacts = (List<Contact>) rsp.getObject("contacts");
                // Contacts the server returns replace the map entries with the same number and are
                // marked favorite and SYNCED. Entries the server did not return are stored as they
                // were.
                for (Contact contact : successfulContacts) {
                    if (contactMap.containsKey(contact.mobileNumber)) {
                        // update state
                        contact.setFavoriteStateInternal(true, UpdateState.SYNCED);
                        contactMap.put(contact.mobileNumber, contact);
                    }
                }
                List<Contact> successContacts = new ArrayList<>();
                successContacts.addAll(contactMap.values());
                StorageFactory.getInstance(service).storeNewContacts(successContacts);
            } else {
                // Auth errors notify the service and retry in 5 s. Rate-limit and connection
                // errors retry in 30 s. Other errors leave MAX_VALUE, so there is no retry.
                if (rsp.error.isAuthenticationError()) {
                    service.notifyAuthError();
                    postDelayMs = 5_000;
                } else if (rsp.error.isRateLimitError() || rsp.error.isConnectionError()) {
                    postDelayMs = 30_000;
                }
            }
        }
        return postDelayMs;
    }

    /**
     * Splits non-NEW pending contacts by their current favorite flag, keyed by userId, and sends
     * favorites and unfavorites as two separate server calls.
     */
    private long handleSendPendingFavoriteData(List<Contact> contacts) {
        long postDelayMs = Long.MAX_VALUE;
        Map<String, Contact> existingFavoritedContacts = new HashMap<>();
        Map<String, Contact> existingUnfavoritedContacts = new HashMap<>();
        for (Contact contact : contacts) {
            if (!contact.status.equals(Contact.Status.NEW)) {
                if (contact.isFavorite()) {
                    existingFavoritedContacts.put(contact.userId, contact);
                } else {
                    existingUnfavoritedContacts.put(contact.userId, contact);
                }
            }
        }
        if (existingFavoritedContacts.size() > 0) {
            ServerResponse rsp = contactConn.setExistingContactsAsFavorites(service.getOAuthData(), existingFavoritedContacts.keySet());
            if (rsp.isSuccess()) {
                Log.d(TAG, "existing favorite contacts sent to backend successfully");
                List<String> successfulContactsIds = (List<String>) rsp.getObject("contactids");
                List<Contact> successContacts = new ArrayList<>();
                Contact tmpContact;
                // Only ids the server confirms are marked SYNCED and written. The others stay
                // pending for a later 121 run.
                for (String successfulContactId : successfulContactsIds) {
                    tmpContact = existingFavoritedContacts.get(successfulContactId);
                    if (tmpContact != null) {
                        tmpContact.setFavoriteStateInternal(true, UpdateState.SYNCED);
                        successContacts.add(tmpContact);
                    }
                }
                StorageFactory.getInstance(service).updateContactFavoriteStates(successContacts);
            } else {
                if (rsp.error.isAuthenticationError()) {
                    service.notifyAuthError();
                    postDelayMs = 5_000;
                } else if (rsp.error.isRateLimitError() || rsp.error.isConnectionError()) {
                    postDelayMs = 30_000;
                }
            }
        }

        // A failure of the unfavorite call replaces any delay the favorite call set, instead of
        // taking the smaller one.
        if (existingUnfavoritedContacts.size() > 0) {
            ServerResponse rsp = contactConn.unFavoriteContacts(service.getOAuthData(), existingUnfavoritedContacts.keySet());
            if (rsp.isSuccess()) {
                Log.d(TAG, "existing unfavorited contacts sent to backend successfully");
                List<Contact> successUnfavoritedContacts = new ArrayList<>();
                // On success every unfavorited contact is marked SYNCED, with no per-id
                // confirmation from the server.
                for (Contact contact : existingUnfavoritedContacts.values()) {
                    contact.setFavoriteStateInternal(false, UpdateState.SYNCED);
                    successUnfavoritedContacts.add(contact);
                }
                StorageFactory.getInstance(service).updateContactFavoriteStates(successUnfavoritedContacts);
            } else {
                if (rsp.error.isAuthenticationError()) {
                    service.notifyAuthError();
                    postDelayMs = 5_000;
                } else if (rsp.error.isRateLimitError() || rsp.error.isConnectionError()) {
                    postDelayMs = 30_000;
                }
            }
        }
        return postDelayMs;
    }

    /**
     * Replaces the stored favorite ids with the server's list. It runs after each successful
     * loadContacts and also on request.
     */
    private void handleRefreshFavoriteContacts() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(133, 5000, null);
            return;
        }
        OAuthData oAuthData = service.getOAuthData();
        StorageHandler store = StorageFactory.getInstance(service);
        ServerResponse rsp = this.contactConn.getFavoriteContacts(oAuthData);
        if (rsp.isSuccess()) {
            store.storeFavoriteContacts((ArrayList<String>) rsp.getObject("contactids"));
        } else {
            // Connection and rate-limit errors retry in 30 s. Auth errors notify the service and
            // retry in 5 s.
            if (rsp.error.isConnectionError() || rsp.error.isRateLimitError()) {
                reqManager.sendToContactHandler(133, 30000, null);
            } else if (rsp.hasAuthenticationError()) {
                service.notifyAuthError();
                reqManager.sendToContactHandler(133, 5000, null);
            }
        }
    }

    /**
     * Refetches deliveries for the numbers the store returns for a cutoff six hours back (flag
     * true), then rechecks every 2 h. Connection errors retry in 5 s.
     */
    private void handleValidateMessageDeliveries() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(141, 5000, null);
            return;
        }

        StorageHandler store = StorageFactory.getInstance(service);
        List<String> contactList =
            store.getMessageDeliveryMsisdns(System.currentTimeMillis() - VALID_MESSAGE_DELIVERY_TIME, true);
        ServiceError error = loadMessageDeliveriesPaged(store, contactList);
        if (error == null) {
            reqManager.sendToContactHandler(141, 7200000L, null);
        } else if (error.isConnectionError()) {
            reqManager.sendToContactHandler(141, 5000, null);
        } else if (error.isAuthenticationError()) {
            service.notifyAuthError();
        }
    }

    /**
     * Replaces the stored blocked list with the server's ids. Connection errors retry in 5 s, and
     * auth errors only notify the service.
     */
    private void handleRefreshBlockedContacts() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(132, 5000, null);
            return;
        }
        OAuthData oAuthData = service.getOAuthData();
        StorageHandler store = StorageFactory.getInstance(service);
        ServerResponse rsp = this.contactConn.getBlockedContacts(oAuthData);
        if (rsp.isSuccess()) {
            store.setBlockedContacts((ArrayList<String>) rsp.getObject("contactids"));
        } else {
            if (rsp.hasConnectionError()) {
                reqManager.sendToContactHandler(132, 5000, null);
            } else if (rsp.hasAuthenticationError()) {
                service.notifyAuthError();
            }
        }
    }

    private void handleInitMessageDeliveries() {
        if (!isNetworkAvailable()) {
            reqManager.sendToContactHandler(129, 5000, null);
            return;
        }

        ServiceError error = syncMessageDeliveriesWithNativeContacts(129);
        // A null result counts as initialized. This includes the case where the contacts
        // permission is missing, because the sync then returns null.
        if (error == null) {
            service.notifyMessageDeliveriesInitialized();
        } else if (error.isConnectionError()) {
            reqManager.sendToContactHandler(129, 5000, null);
        } else if (error.isAuthenticationError()) {
            service.notifyAuthError();
        }
    }

    /**
     * Needs a stored user with a mobile number. Its region code is used to normalize address book
     * numbers, and a missing user is reported as an auth error so callers notify the service.
     */
    private ServiceError syncMessageDeliveriesWithNativeContacts(int origRequest) {
        ServiceError error = null;

        StorageHandler store = StorageFactory.getInstance(service);
        User user = store.getUser();
        if (user == null || TextUtils.isEmpty(user.mobileNumber)) {
            return ServiceError.createAuthError("Missing user from database");
        }

        String regionCode = MsisdnUtils.getRegionCodeFromE164Number(user.mobileNumber);
        if (TextUtils.isEmpty(regionCode)) {
            return new ServiceError(-13, "Failed to obtain region code from the user's mobile " +
                "number");
        }

        // Without READ_CONTACTS, the original request is retried every 10 s until
        // contactsPermissionCheckDelayExpired reports true. The method returns null either way.
        int permissionCheck = ContextCompat.checkSelfPermission(service, Manifest.permission.READ_CONTACTS);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!contactsPermissionCheckDelayExpired()) {
                reqManager.sendToContactHandler(origRequest, 10000, null);
            }
            return error;
        }

        AddressBookManager abMgr = AddressBookManager.getInstance(service);
        List<String> contactList = abMgr.getNormalizedNumbers(regionCode);
        if (contactList.size() != 0) {
            List<String> dBContactList =
                store.getMessageDeliveryMsisdns(System.currentTimeMillis() - VALID_MESSAGE_DELIVERY_TIME, false);
            List<String> uniqueConatactList = new ArrayList<>();
            // Drops duplicates and numbers the store already lists for the six-hour cutoff (flag
            // false). Example: address book [A, B, A, C] with stored [B] gives [A, C].
            for (String contact : contactList) {
                if (!uniqueConatactList.contains(contact) && !dBContactList.contains(contact)) {
                    uniqueConatactList.add(contact);
                }
            }
            error = loadMessageDeliveriesPaged(store, uniqueConatactList);
        }

        return error;
    }

    /**
     * Splits the list into subList pages and stops at the first error. Pages already fetched stay
     * stored. Example: 230 numbers give pages 0–100, 100–200 and 200–230. An empty list makes no
     * call and returns null.
     */
    private ServiceError loadMessageDeliveriesPaged(StorageHandler store, List<String> msgDeliveryList) {
        OAuthData oAuthData = service.getOAuthData();

        int size = msgDeliveryList.size();
        int cpos = 0;
        ServiceError error = null;
        while (cpos < size) {
            List<String> msisdns = msgDeliveryList.subList(cpos, Math.min(size, cpos + MSGDELIVERY_PAGE_SIZE));
            cpos += msisdns.size();
            error = loadMessageDeliveries(oAuthData, store, msisdns);
            if (error != null) {
                break;
            }
        }
        return error;
    }

    private ServiceError loadMessageDeliveries(OAuthData oAuthData, StorageHandler store, List<String>
        requestMsgDeliveryList) {
        ServiceError error;
        // An empty page returns null without a server call.
        if (requestMsgDeliveryList.size() == 0) {
            return null;
        }
        ServerResponse rsp = this.contactConn.getMessageDeliveries(oAuthData, requestMsgDeliveryList);
        if (rsp.isSuccess()) {
            List responseMsgDeliveryList = (List) rsp.getObject("messagedeliveries");
            store.storeMessageDeliveries(responseMsgDeliveryList);
        }
        // Returns the response error as it is, and callers treat a null error as success.
        error = rsp.error;

        return error;
    }

    /**
     * Same paging scheme as loadMessageDeliveriesPaged, using CONTACT_PAGE_SIZE and loadContacts.
     */
    private ServiceError loadContactsPaged(StorageHandler store, List<String> contacts) {
        OAuthData oAuthData = service.getOAuthData();

        int size = contacts.size();
        int cpos = 0;
        ServiceError error = null;
        while (cpos < size) {
            List<String> contactSlice = contacts.subList(cpos, Math.min(size, cpos + CONTACT_PAGE_SIZE));
            cpos += contactSlice.size();
            error = loadContacts(oAuthData, store, contactSlice);
            if (error != null) {
                break;
            }
        }

        return error;
    }

    /**
     * An empty list returns at once, while null is passed to getContacts unchanged. On success,
     * deliveries for the loaded numbers are fetched synchronously before the contacts are stored,
     * and a favorites refresh is posted afterwards.
     */
    private ServiceError loadContacts(OAuthData oAuthData, StorageHandler store, List<String> requestUserIds) {
        if (requestUserIds != null && requestUserIds.size() == 0) {
            return null;
        }
        ServiceError error;
        ServerResponse rsp = this.contactConn.getContacts(oAuthData, requestUserIds);
        if (rsp.isSuccess()) {
            List<Contact> loadedContacts = (List<Contact>) rsp.getObject("contacts");

            ArrayList<String> msisdnList = new ArrayList<>();
            for (Contact contact : loadedContacts) {
                if (!TextUtils.isEmpty(contact.mobileNumber)) {
                    msisdnList.add(contact.mobileNumber);
                }
            }
            if (!msisdnList.isEmpty()) {
                // refresh message deliveries for all loaded contacts
                AppRequest appRequest = new AppRequest(512);
                appRequest.data.putStringArrayList("mobilenumberlist", msisdnList);
                Message msg = obtainMessage();
                msg.what = 112;
                handleRefreshMessageDeliveries(appRequest, msg);
            }
            store.storeContacts(loadedContacts);

            // Posted with no delay after storing, so the favorite ids are applied to the contacts
            // just written.
            reqManager.sendToContactHandler(133, 0, null);

        }
        error = rsp.error;
        return error;
    }

    /**
     * Registers for address book changes, which onAddressBookChanged forwards to the service.
     */
    final void notifyLoggedIn() {
        AddressBookManager abMgr = AddressBookManager.getInstance(service);
        abMgr.addListener(this);
    }

    /**
     * Unregisters, so address book changes after logout are no longer forwarded.
     */
    final void notifyLoggedOut() {
        AddressBookManager abMgr = AddressBookManager.getInstance(service);
        abMgr.removeListener(this);
    }
}
