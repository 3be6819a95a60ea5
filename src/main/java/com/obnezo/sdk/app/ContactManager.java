package com.obnezo.sdk.app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.SqlStorageHandler;
import com.obnezo.sdk.storage.StorageListener;
import com.obnezo.sdk.util.AddressBookListener;
import com.obnezo.sdk.util.AddressBookManager;
import com.obnezo.sdk.util.Logger;
import com.obnezo.sdk.util.MsisdnUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facade class for the contact management part of the SDK: events related to fetching contact
 * information, as well as for blocking / unblocking contacts.
 * The getters in this class read locally stored information without triggering a refresh
 * to the backend service; the refresh, block and favorite methods send requests whose
 * results are delivered to the registered {@link ContactListener} instances.
 * Methods in {@link #getAddressBookContact(String, String)},
 * {@link #searchAddressBookContacts(String)} and
 * {@link #getAddressBookContacts()} query the local address book contacts - these methods
 * can be slow and should only be called in a background thread.
 * Getting an instance of this class and calling {@link #addListener(ContactListener)} and
 * {@link #removeListener(ContactListener)} do not trigger a refresh in contacts-related
 * data.
 */
public final class ContactManager {

    private AppManager appManager;
    private StorageListener storageListener;
    private Set<ContactListener> listeners;
    private AddressBookManager abManager;
    private AddressBookListener abListener;

    private static final String TAG = "idtm_ContactManager";

    ContactManager(AppManager appManager) {
        this.appManager = appManager;
        // The listener set is backed by a ConcurrentHashMap, so the dispatch loops can run while a
        // listener adds or removes itself or another listener, and they are not interrupted by it.
        // A listener added during dispatch may or may not receive that event. The map rejects a
        // null listener with NullPointerException.
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<ContactListener, Boolean>());
        // The set must exist before the storage and address book listeners are registered, because
        // their callbacks iterate it and can fire as soon as registration completes.
        initStorageListener();
        initAddressBookManager();
    }

    /**
     * Registers a ContactListener to listen to events related to refreshing contacts
     * (such fetching contact information, blocking/unblocking contacts).
     * @param listener a nonnull reference to the ContactListener subclass to listen to the
     *                 events.
     */
    public final synchronized void addListener(ContactListener listener) {
        listeners.add(listener); // set: adding a previously registered listener has no effect
    }

    /**
     * Unregisters a certain ContactListener subclass from listening to
     * contact-related events. This method has no effect if the listener was not
     * previously added.
     * @param listener a reference to the ContactListener subclass that shall be
     *                 unregistered.
     */
    public final synchronized void removeListener(ContactListener listener) {
        listeners.remove(listener);
    }

    /**
     * Fetches the locally-stored contact information. This method does not trigger
     * any refresh operation on the server side for the contact information.
     * @param includeBlocked if true, the blocked contact list for the current user account is
     *                       returned with this call, otherwise the returned list will only
     *                       contain unblocked contacts.
     * @return the list of contacts for this account, as returned by the local storage.
     * This call can be slow and should be performed in the background.
     */
    @WorkerThread
    public final List<Contact> getContacts(boolean includeBlocked) {
        // Every storage getter fails fast with IllegalStateException when AppManager has no
        // context, instead of handing null to SqlStorageHandler.
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getContacts(includeBlocked);
    }

    /**
     * Fetches the locally-stored contact information for all contacts that have a certain
     * {@link Contact.Status}. This method does not trigger any refresh operation on the server side
     * for the contact information.
     * @param status the status of contacts to be returned, i.e. if a contact's status does not match
     *               this parameter, it will not be returned in the list.
     * @return a nonnull list of contacts for this account, having the required status.
     * This call can be slow and should be performed in the background.
     */
    @NonNull
    @WorkerThread
    public final List<Contact> getContactsByStatus(Contact.Status status) {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getContactsByStatus(status);
    }

    /**
     * Fetches the locally-stored favorite contact information.
     * This method does not trigger any refresh operation on the server side
     * for the contact information.
     * @return a nonnull list of favorite contacts for this account.
     * This call can be slow and should be performed in the background.
     */
    @NonNull
    @WorkerThread
    public final List<Contact> getFavoriteContacts() {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getFavoriteContacts();
    }

    /**
     * Refreshes the message delivery info for a single contact.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @param mobileNumber the mobile number of the contact for which message delivery info
     *                     shall be refreshed. Cannot be null or empty.
     * @return the request ID for the current refresh operation.
     * @throws IllegalArgumentException if mobileNumber is null or empty.
     */
    public final int refreshMessageDelivery(String mobileNumber) {
        if (mobileNumber == null || mobileNumber.length() == 0) {
            throw new IllegalArgumentException("A valid mobileNumber must be given.");
        }
        AppRequest req = new AppRequest(512);
        // A single number is wrapped in a one-element list under the same key and request code
        // that refreshMessageDeliveries uses, so both entry points build the same kind of request.
        ArrayList<String> mnList = new ArrayList<>(1);
        mnList.add(mobileNumber);
        req.data.putStringArrayList(
                "mobilenumberlist",
                mnList);
        // Returns at once with the ID from AppManager. The result arrives later through
        // onContactRequestFinished, and the same ID can be checked with isPending meanwhile.
        return sendRequest(req, true);
    }

    /**
     * Refreshes the message delivery info for multiple contacts.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @param mobileNumbers the list of mobile numbers for which message delivery info
     *                     shall be refreshed. Cannot be null or empty.
     * @return the request ID for the current refresh operation.
     * @throws IllegalArgumentException if mobileNumbers is null or empty.
     */
    public final int refreshMessageDeliveries(ArrayList<String> mobileNumbers) {
        if (mobileNumbers == null || mobileNumbers.size() == 0) {
            throw new IllegalArgumentException("At least one mobile number must be given.");
        }
        AppRequest req = new AppRequest(512);
        req.data.putStringArrayList(
                "mobilenumberlist",
                mobileNumbers);
        return sendRequest(req, true);
    }

    /**
     * Refreshes the contact information for the current user of the SDK.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @return the request ID for the current refresh operation.
     */
    public final int refreshContacts() {
        AppRequest req = new AppRequest(514);
        return sendRequest(req, true);
    }

    /**
     * Blocks or unblocks communication with a certain contact.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @param userId userId of the contact to be blocked / unblocked, cannot be
     *               null or empty.
     * @param isBlocked if true, the contact is attempted to be blocked, otherwise it
     *                  is unblocked.
     * @return the request ID for the current operation.
     */
    public final int blockContact(String userId, boolean isBlocked) {
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("userId cannot be null or empty.");
        }
        // Blocking and unblocking share one request code. Only the "block" flag tells them apart,
        // so unblocking is this request with the flag set to false.
        AppRequest req = new AppRequest(513);
        req.data.putString("userid",
                userId);
        req.data.putBoolean("block",
                isBlocked);
        return sendRequest(req, true);
    }

    /**
     * Updates the favorite state of a contact.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @param contact the contact to be updated, cannot be null.
     * @return the request ID for the current operation.
     */
    public final int updateContactFavoriteState(@NonNull Contact contact) {
        AppRequest req = new AppRequest(515);
        // The favorite state is not set or toggled here. The contact is sent carrying whatever
        // state the passed object already holds.
        req.data.putParcelable("contact", contact);
        return sendRequest(req, true);
    }

    /**
     * Updates the favorite state of contacts.
     * The result of this call will be received by the registered
     * {@link ContactListener} instances via
     * {@link ContactListener#onContactRequestFinished(AppResponse)}.
     * @param contacts the contacts to be updated.
     * @return the request ID for the current operation.
     */
    public final int updateContactFavoriteStates(ArrayList<Contact> contacts) {
        AppRequest req = new AppRequest(516);
        req.data.putParcelableArrayList("contactlist", contacts);
        return sendRequest(req, true);
    }

    /**
     * Fetches the local message delivery info for a certain mobile number. This call does not trigger
     * any refresh operation on the server side.
     * @param msisdn the mobile number for which the message delivery info is requested.
     *               Cannot be null or empty.
     * @return the corresponding MessageDelivery from the storage.
     * This call can be slow and should be performed in the background.
     * @throws IllegalStateException if AppManager has no context.
     * @throws IllegalArgumentException if msisdn is null or empty.
     */
    @WorkerThread
    public final MessageDelivery getMessageDelivery(String msisdn) {
        if (TextUtils.isEmpty(msisdn)) {
            throw new IllegalArgumentException("Mobile number cannot be null or empty.");
        }
        // Here the msisdn argument is checked before the context, so an empty number raises
        // IllegalArgumentException even when no context is set.
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getMessageDelivery(msisdn);
    }

    /**
     * Fetches the list of mobile numbers having message delivery info stored for one of the
     * {@link MessageDelivery.DeliveryVia} delivery methods in the parameter.
     * @param deliveryMethods the list of delivery methods that should be contained in the result
     *                        set.
     * @return the list of mobile numbers with message delivery info, having one of the delivery
     * types required by the parameter.
     * This call can be slow and should be performed in the background.
     */
    @WorkerThread
    public final List<String> getMessageDeliveryMsisdns(List<MessageDelivery.DeliveryVia>
                                                                deliveryMethods) {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getMessageDeliveryMsisdns(deliveryMethods);
    }

    /**
     * Fetches the locally stored list of MessageDelivery information for all stored
     * mobile numbers.
     * @return the stored MessageDelivery information.
     * @throws IllegalStateException if AppManager has no context.
     * This call can be slow and should be performed in the background.
     */
    public final List<MessageDelivery> getMessageDeliveries() {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return SqlStorageHandler.getInstance(context).getMessageDeliveries();
    }

    /**
     * Queries the local address book on the device, using the region of the current user's
     * mobile number.
     * This call can be slow and should be performed in the background.
     * @return a list of AddressBookContact objects; empty if there is no user or the region
     * code cannot be obtained.
     */
    @NonNull
    @WorkerThread
    public final List<AddressBookContact> getAddressBookContacts() {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        User user = SqlStorageHandler.getInstance(context).getUser();
        if (user == null) {
            return new ArrayList<>();
        } else {
            // The address book query is given the region code derived from the user's own stored
            // E.164 number. If no region can be derived, the result is an empty list, not an
            // exception.
            String countryIso = MsisdnUtils.getRegionCodeFromE164Number(user.mobileNumber);
            if (TextUtils.isEmpty(countryIso)) {
                Log.e(TAG, "cannot obtain region code from the user's mobilenumber with " +
                        "libphonenumber");
                return new ArrayList<>();
            } else {
                return abManager.getLimitedDetailedContacts(countryIso);
            }
        }
    }

    /**
     * Fetches an AddressBookContact for a given contactId in the local
     * address book on the device.
     * This call can be slow and should be performed in the background.
     * @param contactId the contact id in the address book.
     * @param idMsisdns the IDMsisdns (validated mobile numbers) belonging to this contact.
     * @return a matching AddressBookContact, or null if there is no user or the user has
     * no mobile number.
     */
    @Nullable
    @WorkerThread
    public final AddressBookContact getAddressBookContact(String contactId, String idMsisdns) {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        User user = SqlStorageHandler.getInstance(context).getUser();
        // Unlike the two list queries, this lookup also requires a non-empty own number, and it
        // returns null rather than an empty result.
        if (user == null || TextUtils.isEmpty(user.mobileNumber)) {
            return null;
        } else {
            return abManager.getDetailedContact(contactId, idMsisdns, user.mobileNumber);
        }
    }

    /**
     * Searches the local address book for contacts matching the searchTerm parameter.
     * This call can be slow and should be performed in the background.
     * @param searchTerm the term to be searched.
     * @return a list of matching AddressBookContact elements; empty if there is no user.
     */
    @NonNull
    @WorkerThread
    public final List<AddressBookContact> searchAddressBookContacts(String searchTerm) {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        User user = SqlStorageHandler.getInstance(context).getUser();
        // Only a missing user short-circuits here. The own number is passed on as stored, without
        // the emptiness check made in getAddressBookContact.
        if (user == null) {
            return new ArrayList<>();
        } else {
            return abManager.searchContactIds(searchTerm, user.mobileNumber);
        }
    }

    /**
     * Fetches locally stored contact for a userId.
     * This call can be slow and should be performed in the background.
     * @param userId the userId of the contact. Cannot be null or empty.
     * @return a Contact matching the userId.
     */
    @WorkerThread
    public final Contact getContact(String userId) {
        final Context context = appManager.getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        // The context is checked before userId, so without a context an IllegalStateException is
        // thrown even for an empty userId.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("contactId cannot be null or empty.");
        }
        return SqlStorageHandler.getInstance(context).getContact(userId);
    }

    /**
     * Attempts to fetch a matching contact from the local storage, given a certain mobile number.
     * This call can be slow and is intended to be invoked on a background thread.
     * @param msisdn a mobile number. Cannot be null or empty.
     * @return a Contact linked to msisdn from the local storage.
     */
    public final Contact getContactByMsisdn(String msisdn) {
        final Context context = AppManager.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        // Same order as getContact: a missing context is reported before an invalid msisdn.
        if (TextUtils.isEmpty(msisdn)) {
            throw new IllegalArgumentException("msisdn cannot be null or empty");
        }
        return SqlStorageHandler.getInstance(context).getContactByMsisdn(msisdn);
    }

    /**
     * Checks whether a request with certain ID is pending or not. In particular,
     * one can check if a previous operation has finished.
     * @param REQ_ID the request ID.
     * @return true if a request with REQ_ID is pending at this time,
     * false otherwise.
     */
    public final boolean isPending(int REQ_ID) {
        return appManager.isPending(REQ_ID);
    }

    /**
     * Listeners are cleared first, so no event that arrives during teardown reaches them. Then
     * both registrations made in the constructor are undone. Being synchronized, this waits for a
     * dispatch already in progress to finish. Results of requests still pending afterwards reach
     * notifyListeners but find an empty set.
     */
    final synchronized void stop() {
        listeners.clear();
        Context context = appManager.getContext();
        SqlStorageHandler.getInstance(context).removeListener(storageListener);
        AddressBookManager.getInstance(context).removeListener(abListener);
    }

    /**
     * Every caller passes true. Without a receiver nothing would call notifyListeners for this
     * request, so no ContactListener would hear its result.
     */
    private int sendRequest(AppRequest req, boolean useReceiver) {
        if (useReceiver) {
            req.receiver = new AppResultReceiver() {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    notifyListeners(resultCode, resultData);
                }
            };
        }
        return appManager.sendRequest(req);
    }

    /**
     * Called from the receiver created in sendRequest, with the receiver's result code used as the
     * request ID. Removing the request before dispatching makes delivery one-shot: a second result
     * for the same ID finds nothing and is dropped, so listeners see each response at most once.
     */
    final synchronized void notifyListeners(int REQ_ID, Bundle resultData) {
        AppRequest req = appManager.removeRequest(REQ_ID);
        if (req != null) {  // remove the request and check it's null or not
                            // so we don't deliver responses that we have already consumed
            AppResponse response = resultData.getParcelable("int_appresponse");
            try {
                // Listeners are called in no defined order, since the set is backed by a hash map.
                for (ContactListener listener : listeners) {
                    listener.onContactRequestFinished(response);
                }
            } catch (ConcurrentModificationException e) {
                Logger.logException(e);
            }
        }
    }

    private void initAddressBookManager() {
        abManager = AddressBookManager.getInstance(appManager.getContext());
        abListener = new AddressBookListener() {
            @Override
            public void onAddressBookChanged(final boolean selfChange, final Uri uri) {
                // Address book changes are re-posted to the main looper, so
                // ContactListener.onAddressBookChanged always runs on the main thread, whatever
                // thread reported the change. Storage events below are not re-posted and reach
                // listeners on the thread that notified the storage listener.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleOnAddressBookChanged(selfChange, uri);
                    }
                });
            }
        };
        abManager.addListener(abListener);
    }

    private void initStorageListener() {
        storageListener = new StorageListener() {
            @Override
            public void notifyStorageChanged(int CHANGE_TYPE, HashMap<String, Object> data) {
                handleNotifyStorageChanged(CHANGE_TYPE, data);
            }
        };
        final Context context = appManager.getContext();
        SqlStorageHandler.getInstance(context).addListener(storageListener);
    }

    final synchronized void handleOnAddressBookChanged(boolean selfChange, Uri uri) {
        for (ContactListener listener : listeners) {
            listener.onAddressBookChanged(selfChange, uri);
        }
    }

    /**
     * Synchronized like notifyListeners and handleOnAddressBookChanged, so callbacks for stored
     * data, address book changes and request results never run at the same time on this instance.
     * Values are read by fixed keys and cast without checks; a missing key delivers null to
     * listeners. Change types other than 3, 4 and 11 are ignored.
     */
    final synchronized void handleNotifyStorageChanged(int CHANGE_TYPE,
                                                       HashMap<String, Object> data) {
        switch (CHANGE_TYPE) {
            case 3: { // contacts stored
                List<Contact> contacts =
                        (List<Contact>) data.get("contacts");
                for (ContactListener listener : listeners) {
                    listener.onContactsStored(contacts);
                }
                break;
            }
            case 4: { // single contact stored
                Contact c = (Contact) data.get("contact");
                // A single stored contact is wrapped in a one-element list, so listeners handle
                // both storage cases through onContactsStored.
                List<Contact> contactList = new ArrayList<>();
                contactList.add(c);
                for (ContactListener listener : listeners) {
                    listener.onContactsStored(contactList);
                }
                break;
            }
            case 11: { // message deliveries stored
                List<MessageDelivery> schedules =
                        (List<MessageDelivery>) data.get("messagedeliveries");
                for (ContactListener listener : listeners) {
                    listener.onMessageDeliveriesStored(schedules);
                }
                break;
            }
            default:
                break;
        }
    }
}
