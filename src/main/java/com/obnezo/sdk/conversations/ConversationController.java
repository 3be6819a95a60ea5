/*
 * Holds two ItemCache instances, publishes them through BehaviorSubjects and turns chat callbacks
 * from the connection into ConversationSnapshot events on eventSubject. contactCache is built in
 * conversation mode, keyed by conversation id, and every event callback looks the conversation up
 * there. conversationCache is built in contact mode, keyed by lookup key or user id. If the
 * conversation is cached, a callback refreshes it through updateConversation and publishes at
 * once; otherwise queueEvent holds the snapshot until a loadContacts reload completes.
 * loadContacts does nothing until isReady has set the loading or loaded flag, and the badge count
 * is kept in SharedPreferences.
 */
package com.obnezo.sdk.conversations;

import unnamed.AppSchedulers;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;
import com.obnezo.sdk.data.TypingData;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import io.reactivex.internal.functions.Functions;
import unnamed.AttachmentUploadTask;
import unnamed.ChannelCallbackHandler;
import unnamed.ChatEventListener;
import unnamed.ClientResponse;
import unnamed.ConditionalObservableTransformer;
import unnamed.DisplayDetails;
import unnamed.ContactMatchFunction;
import unnamed.ContactsCallable;
import unnamed.ContactsUpdateConsumer;
import unnamed.ConversationCompleteAction;
import unnamed.ConversationEventConsumer;
import unnamed.ConversationFinder;
import unnamed.ConversationIdMapper;
import unnamed.ConversationLoadCallable;
import unnamed.ConversationLoadTask;
import unnamed.ConversationLoader;
import unnamed.ConversationSaveAction;
import unnamed.ConversationSnapshot;
import unnamed.ConversationSubscribeAction;
import unnamed.ConversationSubscriber;
import unnamed.ConversationUpdateAction;
import unnamed.CreateConversationCallable;
import unnamed.DisplayDetailsConsumer;
import unnamed.EventCallbacks;
import unnamed.FunctionAdapter;
import unnamed.HideConversationAction;
import unnamed.ItemFilter;
import unnamed.Logger;
import unnamed.MappedFunction;
import unnamed.MessageDispatcher;
import unnamed.MessagingAppManager;
import unnamed.PaymentChainFunction;
import unnamed.PlanListMapper;
import unnamed.RequestBundle;
import unnamed.ResponseListenersCallable;
import unnamed.RxSubscriber;
import unnamed.SearchResultMapper;
import unnamed.SharedAdapter;
import unnamed.SignUpContentMapper;
import unnamed.NonEmptyListPredicate;
import unnamed.SingleFromCallable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Keeps caches of conversations and contacts and publishes conversation events.
 */

public class ConversationController extends BaseController implements ChatEventListener, MessagingAppManager.ReadyListener {

    /**
     * A single map behind synchronized methods, where cacheType decides how put keys each item.
     * CONV_CACHE keys by conversation id, and CONTACT_CACHE keys by lookup key or user id using
     * merge rules. With any other type, put and replaceAll store nothing and getAll returns an
     * empty list.
     */
    public static class ItemCache {

        public Map<String, DisplayDetails> entries = new HashMap<String,DisplayDetails>();
        public int cacheType;

        /**
         * The values are 1 and 2 so that cacheType - 1 in the switches below gives 0 and 1.
         */
        public static final int CONV_CACHE = 0x1;
        public static final int CONTACT_CACHE = 0x2;

        public ItemCache(int type) {
            cacheType = type;
        }

        /** Maps a cache snapshot to a copy of its items. */
        public static final Function<ItemCache, List<DisplayDetails>> GET_ALL = new Function<ItemCache, List<DisplayDetails>>() {
            @Override
            public List<DisplayDetails> apply(ItemCache cache) {
                return cache.getAll();
            }
        };

        /**
         * Never returns null. A missing key yields a fresh, empty DisplayDetails that is not stored,
         * so callers test isEmpty().
         */
        @NonNull
        public synchronized DisplayDetails getItem(String key) {
            DisplayDetails item = entries.get(key);
            if (item != null) {
                return item;
            }

            return new DisplayDetails();
        }

        @NonNull
        public synchronized List<DisplayDetails> getAll() {
            // ordinal 0 is the conversation cache, ordinal 1 the contact cache
            switch (cacheType - 1) {
                case 0:
                    // Returns a copy, so a caller can iterate it after the lock is released while
                    // other threads keep putting.
                    return new ArrayList<>(entries.values());

                case 1:
                    return new ArrayList<>(entries.values());
            }

            return new ArrayList<>();
        }

        public synchronized void replaceAll(@NonNull List<DisplayDetails> items) {
            // Clearing first means an empty list empties the cache. Items that put rejects (no
            // conversation, or a contact with neither key) are dropped. In contact mode,
            // duplicates collapse, so the cache may end up with fewer entries than the list.
            entries.clear();

            switch (cacheType - 1) {
                case 0:
                    for (DisplayDetails item : items) {
                        put(item);
                    }

                    break;

                case 1:
                    for (DisplayDetails item : items) {
                        put(item);
                    }

                    break;
            }
        }

        public synchronized void put(DisplayDetails item) {
            switch (cacheType - 1) {
                case 0:
                    // A conversation-mode item without a conversation has no key, so it is logged
                    // and not stored.
                    if (item.conversation != null) {
                        entries.put(item.conversation.id, item);
                    } else {
                        Logger.info("Trying to add an invalid or empty conversation to the cache");
                    }

                    break;

                case 1:
                    // Example: the cache holds "lk1" -> A with user id "u1", and B arrives with
                    // lookup key "lk1", user id "u2" and no "u2" entry. existingNative is A, "u2"
                    // differs from "u1" and existingProfile is null, so B is stored under "u2"
                    // while A stays under "lk1".
                    String lookupKey = item.getLookupKey();
                    String userId = item.getUserId();

                    // try to find an existing item
                    DisplayDetails existingNative = TextUtils.isEmpty(lookupKey)? null : entries.get(lookupKey);
                    DisplayDetails existingProfile = TextUtils.isEmpty(userId)? null : entries.get(userId);
                    // An empty key never does a lookup, so reaching this branch means at least one
                    // non-empty key of the item already has an entry.
                    if (existingNative != null || existingProfile != null) {
                        /* There is at least one existing entry */

                        // if native exists
                        if (existingNative != null) {
                            // if new profile is empty or the same, we update the existing native
                            if (TextUtils.isEmpty(userId)) {
                                entries.put(lookupKey, item);
                            } else {
                                // if new profile is non empty, but the same as the existing one in the native item, update the native
                                if (userId.equals(existingNative.getUserId())) {
                                    entries.put(lookupKey, item);
                                    // else if we have a different profile item in our cache
                                } else if (existingProfile != null) {
                                    // and if the existing profile has the same lookup key, then update the profile entry
                                    if (lookupKey.equals(existingProfile.getLookupKey())) {
                                        // lookupKey is non-empty here because existingNative was
                                        // found under it. The profile entry is replaced only when
                                        // it records that same lookup key.
                                        entries.put(userId, item);
                                        // else just skip inserting this item
                                    } else {
                                        // The item is dropped, and both existing entries stay as
                                        // they were.
                                        Logger.info("skipping, contactId=" + userId + ", existing contactId=" + existingNative.getUserId());
                                    }
                                } else {
                                    // else just add/update the profile entry
                                    entries.put(userId, item);
                                }
                            }

                        // else if new native present
                        } else if (!TextUtils.isEmpty(lookupKey)) {
                            // cleanup old profile entry since it's the same contact
                            entries.remove(userId);

                            // add or reuse the native entry
                            entries.put(lookupKey, item);

                        // else we only have profile
                        } else {
                            // update the profile entry
                            entries.put(userId, item);
                        }
                    // if we don't have a native or profile entry, let's add one
                    } else {
                        // if native present, we add with native only
                        if (!TextUtils.isEmpty(lookupKey)) {
                            // A new contact that has both keys is stored under its lookup key
                            // only. A later put with the same user id and no lookup key finds
                            // nothing under the user id and adds a second entry.
                            entries.put(lookupKey, item);
                            // if profile only present, add just that
                        } else if (!TextUtils.isEmpty(userId)) {
                            entries.put(userId, item);
                            // log the cruft
                        } else {
                            Logger.info("Trying to add an invalid or empty native contact or profile to the cache");
                        }
                    }

                    break;
            }
        }
    }

    private static final String CONV_SHARED_PREFS = "CONV_SHARED_PREFS";
    private static final String BADGE_COUNT = "BADGE_COUNT";

    /**
     * Serialized so that onNext calls arriving from io threads, the single scheduler and
     * connection callbacks are delivered one at a time. Being a PublishSubject, it gives
     * subscribers only the events that come after they subscribe.
     */
    public final Subject<ConversationSnapshot> eventSubject = PublishSubject.<ConversationSnapshot>create().toSerialized();
    /**
     * A BehaviorSubject replays the last cache it published, so the take(1) readers get the
     * current cache at once. Before the first publication, they wait.
     */
    public BehaviorSubject<ItemCache> conversationCacheEvents = BehaviorSubject.create();
    public BehaviorSubject<ItemCache> contactCacheEvents = BehaviorSubject.create();
    /**
     * Built in CONV_CACHE mode, so it is keyed by conversation id. Every event callback below
     * reads it with getItem(conversationId), and contactCacheEvents publishes it.
     */
    public ItemCache contactCache = new ItemCache(ItemCache.CONV_CACHE);
    /**
     * Built in CONTACT_CACHE mode, keyed by lookup key or user id, and published through
     * conversationCacheEvents.
     */
    public ItemCache conversationCache = new ItemCache(ItemCache.CONTACT_CACHE);
    public Map<String, Integer> unreadCounts = new ConcurrentHashMap<>();
    /**
     * Together with loading, this gates loadContacts, which returns Observable.never() while both
     * flags are false. isReady sets loading, and loaded is set only when that first reload
     * completes.
     */
    public boolean loaded;
    public boolean loading = false;
    public Subject<Boolean> readySubject = BehaviorSubject.create();
    /**
     * Guarded by synchronizing on this list itself. pendingEventIds is always changed together
     * with it under the same lock, so every queued snapshot has an id entry.
     */
    public final List<ConversationSnapshot> pendingEvents = new ArrayList<ConversationSnapshot>();
    /**
     * Keyed by object identity, so two snapshots that compare as equal still keep their own
     * conversation ids.
     */
    private final Map<ConversationSnapshot, String> pendingEventIds = new IdentityHashMap<ConversationSnapshot, String>();

    /**
     * Transforms a list of items by keeping only those accepted by {@link #contactFilter}.
     */
    public final ObservableTransformer<List<DisplayDetails>,List<DisplayDetails>> filteredContactsTransformer = new ObservableTransformer<List<DisplayDetails>, List<DisplayDetails>>() {
        @Override
        public ObservableSource<List<DisplayDetails>> apply(Observable<List<DisplayDetails>> upstream) {
            // Because toList waits for the whole upstream, a list is emitted only when the
            // upstream completes. With the take(1) upstream in observeConversationsOnce, that
            // happens after one cache snapshot.
            return upstream
                    // invoke flatMap on items to obtain its contents
                    .flatMapIterable(Functions.identity())

                    // filter 'illegal' items
                    .filter(contactFilter)

                    // convert items in pipeline to list
                    .toList()

                    // observable list of items for outer flatMap
                    .toObservable();
        }
    };

    public Predicate<DisplayDetails> contactFilter = new ItemFilter(false);

    @Inject
    public ConversationController() {
        // Adding itself to the client's ready listeners, under the client's lock, is what later
        // brings the isReady call that opens the loadContacts gate.
        synchronized (client) {
            client.readyListeners.add(this);
        }
        // Registering on the inherited connection is what routes the chat callbacks below to this
        // controller.
        connection.addListener(this);

        // This chain runs only for its side effects, and the observer discards every emitted list.
        contacts.contactUpdates
            .subscribeOn(AppSchedulers.io)
            .observeOn(AppSchedulers.io)
            // Every reported change asks for a reload: kind 3 takes that flag, not the list.
            .map(Functions.justFunction(Boolean.TRUE))
            .flatMap((Function) new PaymentChainFunction(this, 3))
            .subscribe(new Observer<List<Contact>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(List<Contact> contacts) {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });

        // Each contact-list update first passes ContactsUpdateConsumer. Its items are then
        // flattened, gated by ConditionalObservableTransformer on readySubject and mapped through
        // MappedFunction.
        contacts.contactListUpdates
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io)
                .doOnNext(new ContactsUpdateConsumer(this))
                .flatMapIterable(Functions.identity())
                .compose(new ConditionalObservableTransformer<>(readySubject))
                .flatMap(new MappedFunction(this, 3))
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.io)
                .subscribe(new Observer<List<DisplayDetails>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DisplayDetails> value) {
                        // The same ItemCache instance is published again, so subscribers read its
                        // current contents rather than a copy.
                        conversationCacheEvents.onNext(conversationCache);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public Observable<List<DisplayDetails>> observeContactChanges() {
        // Profile changes pass only when their list is non-empty, while list updates are mapped
        // through EventCallbacks.THIRD_OPTION before both are merged.
        Observable<List<Contact>> profileChanges = contacts.contactUpdates.filter(new NonEmptyListPredicate());
        Observable<List<Contact>> listedContactChanges = contacts.contactListUpdates.map(EventCallbacks.THIRD_OPTION);
        // The result is cold, so nothing merges or runs ChannelCallbackHandler until someone
        // subscribes, and each subscriber gets its own chain.
        Observable<List<DisplayDetails>> contactChanges = Observable
            .merge(profileChanges, listedContactChanges)
            .subscribeOn(AppSchedulers.io)
            .flatMap((Function) new ChannelCallbackHandler(this, 2));

        return contactChanges;
    }

    public Observable<List<DisplayDetails>> observeConversationList() {
        // Because there is no take(1), a new list comes each time conversationCacheEvents
        // republishes.
        return conversationCacheEvents.flatMap(new SignUpContentMapper(this, 1));
    }

    public Observable<DisplayDetails> observeConversation(String contactId) {
        // This reads the conversation-keyed cache. Because there is no take(1), it emits again on
        // every republish of contactCacheEvents.
        return contactCacheEvents.map(new FunctionAdapter(contactId, 2)).filter(SharedAdapter.tertiaryInstance);
    }

    @NonNull
    public Observable<ConversationSnapshot> observeEvents() {
        // doOnNext runs ConversationEventConsumer once per subscriber for each event, so two
        // subscribers cause two runs.
        return eventSubject.doOnNext(new ConversationEventConsumer(this));
    }

    @Override
    public boolean canHandle(int code) {
        return false;
    }

    public Completable sendAttachments(String contactId, List<MessageAttachment> attachments) {
        // The task runs only when the Completable is subscribed, and it runs again for each
        // subscription.
        final AttachmentUploadTask task = new AttachmentUploadTask(this, attachments, contactId, null);
        return Completable.create(task);
    }

    public void saveBadgeCount(int badgeCount, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONV_SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(BADGE_COUNT, badgeCount);
        // commit writes synchronously, so the count is stored before the BADGE event is published.
        // That event carries no sessionInfo.
        editor.commit();

        eventSubject.onNext(new ConversationSnapshot(Eventcode.BADGE, /*dataChanged=*/ false));
    }

    public Completable fetchConversation(DisplayDetails info, boolean isRead) {
        HideConversationAction loadTask = new HideConversationAction(this, info, isRead);
        // ConversationSaveAction runs only if HideConversationAction completes, not if it fails.
        // Nothing starts until the Completable is subscribed.
        Completable action = Completable.create(loadTask).doOnComplete(new ConversationSaveAction(this, info));

        return action;
    }

    public Single<DisplayDetails> observeConversationOnce(String userId, boolean isMobileNumber) {
         // This reads the contact-keyed cache once and waits for its first publication if there
         // has been none.
         return conversationCacheEvents.take(1)
                .map(new ContactMatchFunction(userId, isMobileNumber))
                .firstOrError();
    }

    @NonNull
    public Completable setConversationMuted(DisplayDetails info, boolean isMuted) {
        Conversation conversation = info.conversation;

        if (conversation == null) {
            // A missing conversation is reported through the returned Completable.
            return Completable.error(new Exception("Conversation cannot be null!"));
        }

        String conversationId = conversation.id;
        if (TextUtils.isEmpty(conversationId)) {
            // An empty id, in contrast, throws at call time instead of being reported through the
            // Completable.
            throw new IllegalArgumentException("Conversation id cannot be null or empty");
        }
        RequestBundle request = new RequestBundle(775);
        request.params.putString("conversationid", conversationId);
        request.params.putBoolean("convnmute", isMuted);
        // The request is sent and the cache republished when this method is called, not on
        // subscription, and the returned Completable is already complete.
        connection.sendRequest(request, true);

        contactCache.put(info);
        contactCacheEvents.onNext(contactCache);

        return Completable.complete();
    }

    @Override
    public void onConversationUpdated(Conversation conv) {
        DisplayDetails info = contactCache.getItem(conv.id);

        ConversationSnapshot snapshot = new ConversationSnapshot(Eventcode.UPDATED, false);
        if (info.isEmpty()) {
            // A conversation that is not cached yet waits for the reload started by queueEvent.
            queueEvent(snapshot, conv.id);
        } else {
            // This is the only event callback here that passes true as fetchAll; the others pass
            // false.
            updateConversation(info, conv.id, true);
            contactCache.put(info);
            contactCacheEvents.onNext(contactCache);
            snapshot.sessionInfo = info;
            eventSubject.onNext(snapshot);
        }
    }

    /**
     * Returns true when the info's own contact has this user id, or when any sub-contact matches
     * it. A sub-contact matches by user id, or, when it has no user id, by exactly equal mobile
     * number.
     */
    public final boolean updateContact(@NonNull DisplayDetails info, @NonNull Contact contact) {
        boolean updated = false;

        // if we have a contact entry that owns this profile
        if (info.getUserId().equals(contact.userId)) {

            // The UNKNOWN check applies only when the ids match, so an UNKNOWN contact for some
            // other user passes through silently.
            if (contact.status == Contact.Status.UNKNOWN) {
                // should never get here
                throw new IllegalArgumentException("an invalid contact object with status UNKNOWN");
            }

            // update existing contact with new data
            info.contact.update(contact);

            // rebuild phone numbers and clear cache
            info.rebuildPhoneNumbers();
            info.clearCache();

            // signal update
            updated = true;
        }

        // process the sub-profiles of this contact, if any
        for (Contact subcontact : info.contacts) {
            // first update any profiles we already have in our contact
            if (subcontact.userId != null && subcontact.userId.equals(contact.userId)) {
                updated = true;
                subcontact.update(contact);
            } else if (subcontact.userId == null && !TextUtils.isEmpty(subcontact.mobileNumber)) {
                // else check if native contact has a mobile number we can match with a newer, unattached profile
                if (subcontact.mobileNumber.equals(contact.mobileNumber)) {
                    // The mobile numbers are compared as plain strings, so numbers written
                    // differently do not match.
                    updated = true;
                    subcontact.update(contact);
                }
            }
        }

        return updated;
    }

    @Override
    public void onError2(ClientResponse response) {
        // Every error response gives the same ERROR event, with no sessionInfo and nothing taken
        // from the response.
        ConversationSnapshot snapshot = new ConversationSnapshot(Eventcode.ERROR, false);
        eventSubject.onNext(snapshot);
    }

    @Override
    public void onMessagesLoaded(String conversationId, List<ChatMessage> messages) {
        DisplayDetails info = contactCache.getItem(conversationId);

        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.MESSAGES, false);
        ev.messages = messages;
        if (info.isEmpty()) {
            queueEvent(ev, conversationId);
        } else {
            if (info.isHidden()) {
                // For a hidden conversation, the event is not published here.
                // ConversationUpdateAction receives it and runs in doFinally, after the fetch
                // either completes or fails.
                Completable fetchConversation = fetchConversation(info, /*isRead=*/ false);
                Completable refreshProfile = fetchConversation.doFinally(new ConversationUpdateAction(this, ev, info, conversationId));
                // A Completable is lazy, so this subscribe is what starts the fetch.
                RxSubscriber.subscribe(refreshProfile);
            } else {
                updateConversation(info, conversationId, /*fetchMessages=*/ false);

                ev.sessionInfo = info;
                eventSubject.onNext(ev);
            }
        }
    }

    @Override
    public void onMessageReceived(String conversationId, ChatMessage m) {
        // Unlike the other callbacks, this one neither looks up nor queues. The conversation id is
        // carried in messageText, and sessionInfo stays unset.
        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.MESSAGE_RECEIVED, false);
        ArrayList<ChatMessage> messages = new ArrayList<>();
        messages.add(m);
        ev.messages = messages;
        ev.messageText = conversationId;
        eventSubject.onNext(ev);
    }

    @Override
    public void onMessageStatusChanged(String contactId, String messageId, ChatMessage.ChatMessageStatus status) {
        DisplayDetails info = contactCache.getItem(contactId);

        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.MESSAGE_STATUS, false);
        ev.messageStatus = status;
        // The message id is carried in the phoneNumber field.
        ev.phoneNumber = messageId;
        if (info.isEmpty()) {
            queueEvent(ev, contactId);
        } else {
            updateConversation(info, contactId, /*fetchMessages=*/ false);
            ev.sessionInfo = info;
            eventSubject.onNext(ev);
        }
    }

    @Override
    public void onParticipantsChanged(String contactId, List<String> participants) {
        DisplayDetails info = contactCache.getItem(contactId);

        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.PARTICIPANTS, false);
        ev.recipientIds = participants;
        if (info.isEmpty()) {
            queueEvent(ev, contactId);
        } else {
            updateConversation(info, contactId, /*fetchMessages=*/ false);
            ev.sessionInfo = info;
            eventSubject.onNext(ev);
        }
    }

    @Override
    public void onTypingChanged(String contactId, List<TypingData> typingDataList) {
        DisplayDetails info = contactCache.getItem(contactId);

        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.TYPING, false);
        ev.typingIndicators = typingDataList;
        if (info.isEmpty()) {
            queueEvent(ev, contactId);
        } else {
            updateConversation(info, contactId, /*fetchMessages=*/ false);
            ev.sessionInfo = info;
            eventSubject.onNext(ev);
        }
    }

    @Override
    public void onMessageDelivered(String contactId, String messageId, long timeStamp) {
        DisplayDetails info = contactCache.getItem(contactId);

        ConversationSnapshot ev = new ConversationSnapshot(Eventcode.MESSAGE_DELIVERED, false);
        // The reader's user id (the storage's "userid", ConversationEventDispatcher 14) is carried in contactName.
        ev.contactName = messageId;
        ev.timestamp = timeStamp;
        if (info.isEmpty()) {
            queueEvent(ev, contactId);
        } else {
            updateConversation(info, contactId, /*fetchMessages=*/ false);
            // The cached conversation takes the reader's time: a refresh of a held conversation reads no read-up-to times.
            if (info.conversation != null) {
                info.conversation.addReadUpTo(messageId, timeStamp);
            }
            ev.sessionInfo = info;
            eventSubject.onNext(ev);
        }
    }

    @Override
    public void onConversationsLoaded(List<Conversation> list) {
    }

    @Override
    public void isReady() {
        // loading is set before loadContacts so that its gate lets this first reload through. If
        // the reload fails, loading stays true and loaded stays false, so later reloads still run.
        loading = true;
        loadContacts().subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.io).subscribe(new Observer<List<DisplayDetails>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<DisplayDetails> contactInfos) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                loaded = true;
                loading = false;
            }
        });
    }

    /**
     * Reloads first, then publishes REMOVED with dataChanged true. The info may be an empty
     * DisplayDetails if the id is no longer cached. If neither loaded nor loading is set, the reload
     * never completes and nothing is published.
     */
    @Override
    public void onConversationRemoved(final String conversationId) {
        // Because of the gate in loadContacts, this runs only after isReady has been called.
        loadContacts().subscribeOn(AppSchedulers.io).subscribe(new Observer<List<DisplayDetails>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<DisplayDetails> contactInfos) {
            }

            @Override
            public void onError(Throwable e) {
                // A failed reload still publishes REMOVED, carrying whatever the cache holds for
                // the id.
                onComplete();
            }

            @Override
            public void onComplete() {
                DisplayDetails info = contactCache.getItem(conversationId);

                ConversationSnapshot ev = new ConversationSnapshot(Eventcode.REMOVED, true);
                ev.sessionInfo = info;
                eventSubject.onNext(ev);
            }
        });
    }

    public int getBadgeCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(CONV_SHARED_PREFS, Context.MODE_PRIVATE);
        // Returns -1 when no count was ever saved, which keeps that case apart from a saved 0.
        int badgeCount = prefs.getInt(BADGE_COUNT, -1);

        return badgeCount;
    }

    @NonNull
    public final Observable<List<DisplayDetails>> loadContacts() {
        // Both flags false means isReady has not run. The returned stream then never emits or
        // completes, so callers that wait for completion wait forever.
        if (!loaded && !loading) {
            return Observable.never();
        }
        // Flattening and re-collecting yields a new list of the address-book contacts.
        final Observable<List<Contact>> addressBookLoader = new SingleFromCallable<>(new ContactsCallable(contacts, false))
                .toObservable()
                .flatMapIterable(Functions.identity())
                .toList()
                .toObservable();

        final Observable responseListeners = new SingleFromCallable<>(new ResponseListenersCallable(contacts.listenerManager)).toObservable();
        final Observable conversationRequests = new SingleFromCallable<>(new ConversationLoadCallable(this, true, true)).toObservable();
        // zip emits once, after each of the four single-value sources has emitted, and
        // MessageDispatcher combines them into one list. An error from any source fails the whole
        // load and is logged. Each call builds a new chain, so concurrent callers each run a full
        // reload.
        final Observable<List<DisplayDetails>> conversationLoader = Observable
                .zip(user.loadUser().toObservable(), addressBookLoader, responseListeners, conversationRequests,
                        new MessageDispatcher(this, 1))
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(e, "loadContacts failed");
                    }
                })
                .doOnNext(new DisplayDetailsConsumer(this))
                .doOnSubscribe(new ConversationSubscribeAction(this, 1))
                .doOnComplete(new ConversationCompleteAction(this));
        // The subscribeOn closest to the source wins, so the load runs on AppSchedulers.single
        // even when callers add subscribeOn(io), and results arrive on that scheduler.
        return conversationLoader.subscribeOn(AppSchedulers.single).observeOn(AppSchedulers.single);
    }

    public Completable completeLoad() {
        // Inherits the gate: until isReady has run, this Completable never completes.
        return loadContacts().flatMapCompletable(PlanListMapper.LIST_PASSTHROUGH);
    }

    public final DisplayDetails updateConversation(DisplayDetails info, String conversationId, boolean fetchAll) {
        // if the cache entry has no conversation yet, this is the first fetch
        Conversation conv = connection.getConversation(conversationId, fetchAll || info.conversation == null, info.conversation == null);

        // A null result leaves info unchanged. An existing conversation object is updated in
        // place, so holders of info.conversation see the new data; otherwise the fetched object is
        // attached.
        if (conv != null) {
            if (info.conversation != null) {
                // update the change flags of this object
                info.updateChangeFlags(conv);
                // update the original conv object instance with always latest data
                info.conversation.update(conv);
                // clear cache data
                info.clearCache();

            } else {
                // update the change flags of this object
                info.updateChangeFlags(conv);
                // update the conv instance
                info.conversation = conv;
                // clear the cached conv
                info.clearCache();
            }
        }
        return info;
    }

    /**
     * Queues an event, reloads the caches and then publishes all queued events.
     */
    public final void queueEvent(ConversationSnapshot event, final String conversationId) {
        // The event is registered before the reload starts, so that reload's completion will find
        // it.
        synchronized (pendingEvents) {
            pendingEvents.add(event);
            pendingEventIds.put(event, conversationId);
        }

        // Each call starts its own reload. The first to complete publishes everything queued so
        // far, and later completions find the list empty. A failed reload leaves the events queued
        // for the next one that completes.
        loadContacts()
                .subscribeOn(AppSchedulers.io)
                .subscribe(new Observer<List<DisplayDetails>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<DisplayDetails> contactInfos) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // This lookup serves only the log line; the events below each look up
                        // their own id.
                        DisplayDetails info = contactCache.getItem(conversationId);
                        if (info.isEmpty()) {
                            Logger.info("conversationCache didn't had item after buildDisplayDetails()");
                        }

                        // Every pending event, including events queued by other calls, gets
                        // the info for its own conversation id.
                        synchronized (pendingEvents) {
                            for (ConversationSnapshot ev : pendingEvents) {
                                ev.sessionInfo = contactCache.getItem(pendingEventIds.get(ev));
                                eventSubject.onNext(ev);
                            }
                            pendingEvents.clear();
                            pendingEventIds.clear();
                        }
                    }
                });
    }

    public final Observable<DisplayDetails> observeContacts() {
         // This reads the conversation-keyed cache once and emits each cached conversation as a
         // separate item.
         return contactCacheEvents.take(1)
                .map(ItemCache.GET_ALL)
                .flatMapIterable(Functions.identity());
    }

    public Observable<List<DisplayDetails>> observeConversationsOnce() {
        // This reads the contact-keyed cache once and emits a single list holding only the entries
        // contactFilter accepts.
        return conversationCacheEvents.take(1).map(ItemCache.GET_ALL).compose(filteredContactsTransformer);
    }

    public Observable<List<DisplayDetails>> observeValidContacts() {
        // The items are filtered twice, then collected into one list that is emitted when the
        // single cache snapshot has been read.
        return observeContacts()
                .filter(SharedAdapter.tertiaryInstance)
                .filter(EventCallbacks.SECOND_OPTION)
                .toList()
                .toObservable();
    }

    public Observable<DisplayDetails> observeContactById(final String uniqueId) {
        // The contacts (keyed by user id or lookup key) are the CONTACT_CACHE, which conversationCacheEvents carries.
        return conversationCacheEvents
                .take(1)
                .map(new Function<ItemCache, DisplayDetails>() {
                    @Override
                    public DisplayDetails apply(ItemCache cache) throws Exception {
                        // Never null, so an unknown id yields an empty DisplayDetails for the filter
                        // below.
                        return cache.getItem(uniqueId);
                    }
                })
                .filter(SharedAdapter.tertiaryInstance);
    }

    /**
     * The contact with the given user id (an empty DisplayDetails when none): an app user known from a chat is cached
     * under the id, one in the address book under its lookup key.
     */
    public Observable<DisplayDetails> observeContact(final String userId) {
        // This is a linear scan of a copy that returns the first match. It finds a contact stored
        // under its lookup key, which getItem(userId) would miss: with "lk1" -> A whose user id is
        // "u1", asking for "u1" returns A.
        return conversationCacheEvents
                .take(1)
                .map(new Function<ItemCache, DisplayDetails>() {
                    @Override
                    public DisplayDetails apply(ItemCache cache) throws Exception {
                        for (DisplayDetails contact : cache.getAll()) {
                            if (contact.getUserId().equals(userId)) {
                                return contact;
                            }
                        }
                        return new DisplayDetails();
                    }
                });
    }

    /** The conversation as the cache holds it now (an empty DisplayDetails when it is not there). */
    public Observable<DisplayDetails> getConversation(String conversationId) {
        // The field is read directly, so this does not wait for a publication on
        // conversationCacheEvents the way observeConversationById does.
        return Observable.just(conversationCache).map(new ConversationFinder(conversationId));
    }

    public Observable<DisplayDetails> observeConversationById(String conversationId) {
        return conversationCacheEvents
                .take(1)
                .map(new ConversationFinder(conversationId));
    }

    public Observable<List<DisplayDetails>> observeContactList() {
        return observeContacts().filter(SharedAdapter.tertiaryInstance).toList().toObservable();
    }

    /**
     * Attempt to create a conversation with the given contacts.
     * @param contacts a group of contacts.
     */
    public Single<String> createConversation(@NonNull ArrayList<Contact> contacts, @Nullable String title, @Nullable Uri picture, @Nullable String profilePictureId) {
        final CreateConversationCallable createConversationTask = new CreateConversationCallable(this, contacts, title, picture, profilePictureId);
        // The creation runs only on subscription, and SearchResultMapper turns its result into the
        // final String.
        return Single.create(createConversationTask).flatMap(new SearchResultMapper(this, 3));
    }

    /**
     * Attempt to leave the conversation with the given ID.
     * @param conversationId a conversation ID
     * @return completable
     */
    public Completable leaveConversation(@NonNull String conversationId) {
        final ConversationSubscriber leaveRequest = new ConversationSubscriber(this, conversationId);
        // The leave request is sent only when the Completable is subscribed.
        return Completable.create(leaveRequest);
    }

    /**
     * Loads a conversation, given the conversation ID, falling back to a second
     * loader when the first one emits nothing.
     * @param conversationId a conversation ID
     */
    public Observable<String> observeConversationWithFallback(@NonNull String conversationId) {
        final ConversationLoadTask requestChain = new ConversationLoadTask(this, conversationId, true, true);
        final Observable requestChainObserver = new SingleFromCallable<>(requestChain).toObservable();
        final Observable filteredResults = requestChainObserver.flatMap(ConversationIdMapper.ID_FILTER);
        final ConversationLoader fallbackLoader = new ConversationLoader(this, conversationId);
        // switchIfEmpty subscribes to the fallback only when the filtered first load completes
        // without emitting, so ConversationLoader otherwise never runs.
        final Observable<String> resultObserver = filteredResults.switchIfEmpty(Single.create(fallbackLoader).toObservable());

        return resultObserver;
    }

    /**
     * These are the event kinds passed to each ConversationSnapshot. REMOVED is the only one
     * created with dataChanged true.
     */
    private static final class Eventcode {

        /* Conversation master cache event codes */
        private static final int UPDATED = 0;
        private static final int REMOVED = 1;
        private static final int MESSAGES = 2;
        private static final int PARTICIPANTS = 3;
        private static final int MESSAGE_RECEIVED = 4;
        private static final int MESSAGE_STATUS = 5;
        private static final int MESSAGE_DELIVERED = 6;
        private static final int TYPING = 7;
        private static final int ERROR = 8;
        private static final int BADGE = 10;
    }
}
