package com.obnezo.sdk.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import unnamed.AddressBookRepository;
import unnamed.ClientResponse;
import unnamed.ContactSectionItem.ContactFilter;
import unnamed.MessagingAppManager;
import unnamed.RequestBundle;
import unnamed.ResponseListener;
import unnamed.ResponseListenerManager;

/**
 * Session-level successor of {@link ContactManager}: reads contacts from the local storage and
 * sends the contact requests (514 refresh, 515 favorite, 517 add) through the shared
 * {@link ResponseListenerManager}. Built by ContactControllerProvider, which sets appManager and
 * context and then calls {@link #init()}.
 */
public final class ContactController {

    public MessagingAppManager appManager;
    public Context context;

    /** One manager, read by callers under three names. */
    public ResponseListenerManager listenerManager;
    public ResponseListenerManager dispatcher;
    public ResponseListenerManager responseListenerManager;

    /** Address book entries by number (or lookup key); one map under both names. */
    public final Map<String, List<AddressBookContact>> contactCache = new ConcurrentHashMap<>();
    public final Map<String, List<AddressBookContact>> addressBookCache = contactCache;

    public AddressBookRepository addressBookRepository;
    public final ContactStore contactStore = new ContactStore();

    /** The stored contacts (blocked ones included), read when subscribed. */
    public final Single<List<Contact>> contacts =
            Single.fromCallable(() -> contactStore.loadContacts(null, true));

    /** Contacts the service reports changed (onContactsUpdated). */
    public final PublishSubject<List<Contact>> contactUpdates = PublishSubject.create();

    /** Every contact list read by loadContacts. */
    public final PublishSubject<List<Contact>> contactListUpdates = PublishSubject.create();

    public ContactController() {
    }

    /**
     * Creates the response listener manager for appManager and forwards stored-contact updates to
     * the registered reload callbacks. Call once, after appManager and context are set.
     */
    public synchronized void init() {
        if (listenerManager != null) {
            return;
        }
        ResponseListenerManager manager = new ResponseListenerManager(appManager);
        listenerManager = manager;
        dispatcher = manager;
        responseListenerManager = manager;
        manager.addListener(new ResponseListener() {
            @Override
            public void onContactsUpdated(List<Contact> updated) {
                contactStore.dispatch(updated);
                contactUpdates.onNext(updated);
            }
        });
    }

    /**
     * Reads the stored contacts on a background thread and hands them to the registered reload
     * callbacks (and to callback, when given).
     */
    public Disposable loadContacts(boolean includeBlocked, @Nullable ReloadCallback callback) {
        if (callback != null) {
            contactStore.register(callback);
        }
        return Single.fromCallable(() -> contactStore.loadContacts(null, includeBlocked))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(contactListUpdates::onNext)
                .subscribe(contactStore::dispatch, Throwable::printStackTrace);
    }

    /**
     * Asks the service to refresh the contacts (request 514). The result comes back through
     * onContactsUpdated to the registered reload callbacks (and to callback, when given).
     * @return the request id.
     */
    public int refreshContacts(boolean wait, @Nullable ReloadCallback callback) {
        if (callback != null) {
            contactStore.register(callback);
        }
        return listenerManager.sendRequest(new RequestBundle(514), wait);
    }

    /**
     * Sends the contact's favorite state (request 515) as the contact object holds it.
     *
     * @return the request id.
     */
    public int updateContactFavoriteState(@NonNull Contact contact) {
        RequestBundle request = new RequestBundle(515);
        request.data.putParcelable("contact", contact);
        return listenerManager.sendRequest(request, true);
    }

    /** The stored contact with this user id, or null. */
    @Nullable
    @WorkerThread
    public Contact getContactByUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return StorageFactory.getInstance(requireContext()).getContact(userId);
    }

    /** The stored contact for a call participant (its guid), or null. */
    @Nullable
    @WorkerThread
    public Contact findContact(String participant) {
        if (TextUtils.isEmpty(participant)) {
            return null;
        }
        StorageHandler storage = StorageFactory.getInstance(requireContext());
        return storage.findContact(participant);
    }

    @NonNull
    private Context requireContext() {
        Context ctx = context;
        if (ctx == null && appManager != null) {
            ctx = appManager.appContext;
        }
        if (ctx == null) {
            throw new IllegalStateException("Context is null, initialize AppManager first");
        }
        return ctx;
    }

    /** Stored contacts and the callbacks waiting for a reload. */
    public final class ContactStore {
        private final Set<ReloadCallback> callbacks =
                Collections.newSetFromMap(new ConcurrentHashMap<ReloadCallback, Boolean>());

        public void register(ReloadCallback callback) {
            callbacks.add(callback);
        }

        public void unregister(ReloadCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * Reads the stored contacts for a contact-type selection given as bit flags (the contact
         * detail screen asks with 518); like the filter of the other form, it is not applied here.
         */
        @NonNull
        @WorkerThread
        public List<Contact> loadContacts(int typeFlags, boolean includeBlocked) {
            return loadContacts((ContactFilter) null, includeBlocked);
        }

        /** Reads the stored contacts; filter selects the caller's view and is not applied here. */
        @NonNull
        @WorkerThread
        public List<Contact> loadContacts(@Nullable ContactFilter filter, boolean includeBlocked) {
            List<Contact> stored = StorageFactory.getInstance(requireContext()).getContacts(includeBlocked);
            return stored != null ? stored : new ArrayList<Contact>();
        }

        /** Each callback hears one load and is then dropped. */
        void dispatch(List<Contact> loaded) {
            for (ReloadCallback callback : new ArrayList<>(callbacks)) {
                callbacks.remove(callback);
                callback.onContactsLoaded(loaded);
            }
        }
    }

    /** Completes a reload: the emitter completes once the contacts are loaded. */
    public static final class ReloadCallback {
        private final CompletableEmitter emitter;

        public ReloadCallback(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        public void onContactsLoaded(List<Contact> contacts) {
            emitter.onComplete();
        }
    }

    /** Waits for the response to one request and completes (or fails) the click event with it. */
    public static final class ResultListener extends ResponseListener {
        private final CompletableEmitter event;

        public ResultListener(CompletableEmitter event) {
            this.event = event;
        }

        public void setResult(int requestId) {
            setPendingRequest(requestId);
        }

        @Override
        public void onResponse(ClientResponse response) {
            if (response == null || !matchesRequest(response.requestId)) {
                return;
            }
            if (response.error != null) {
                event.onError(new IllegalStateException(String.valueOf(response.error)));
            } else {
                event.onComplete();
            }
        }
    }

    /** Waits for the response to one request and emits it (or its error). */
    public static final class RequestListener extends ResponseListener {
        private final SingleEmitter<ClientResponse> emitter;

        public RequestListener(SingleEmitter<ClientResponse> emitter) {
            this.emitter = emitter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onResponse(ClientResponse response) {
            if (response == null || !matchesRequest(response.requestId)) {
                return;
            }
            if (response.error != null) {
                emitter.onError(new IllegalStateException(String.valueOf(response.error)));
            } else {
                emitter.onSuccess(response);
            }
        }
    }
}
