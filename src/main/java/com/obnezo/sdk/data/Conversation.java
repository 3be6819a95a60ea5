package com.obnezo.sdk.data;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.CommonUtils3;
import unnamed.StringBuilderFactory;

/**
 * Holds all information related to a particular conversation.
 */
public final class Conversation {
    private static final String TAG = "idtm_Conversation";

    public String id;
    public boolean isGroup;
    public String topic;
    public List<Contact> contacts;
    public List<String> members;
    public String ownerId;
    public long createdOn;
    public long modifiedOn;
    public Uri avatarUri;
    public ChatMessage lastMessage;
    public HashMap<String, Long> readUpTo;
    public int nrUnread;
    public boolean oldestCached;
    // default indicator if ring or vibra should be used
    public String sound;
    public boolean muted;
    public UpdateState mutedState;
    public boolean isFavorite;
    public UpdateState isFavoriteState;
    public UpdateState nrUnreadState;
    public int nrMissedCalls;
    public UpdateState nrMissedCallsState;
    public long refreshedOn; // last online refresh in epoch time. -1 means never loaded
    private boolean hasMessages;
    private boolean hasCalls;
    private boolean isHidden;
    // non-database caching
    private String cachedTitle;
    private String cachedInitials;

    /**
     * The collections are created only here. The no-argument constructor leaves contacts, members
     * and readUpTo null, so list methods need those fields assigned first.
     */
    public Conversation(String id, String topic, String ownerId, long createdOn, long modifiedOn, Uri avatarUri,
            ChatMessage lastMessage, boolean isGroup, String sound) {
        contacts = new ArrayList<>();
        members = new ArrayList<>();
        readUpTo = new HashMap<>();
        this.id = id;
        this.topic = topic;
        this.ownerId = ownerId;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
        this.avatarUri = avatarUri;
        this.lastMessage = lastMessage;
        this.isGroup = isGroup;
        this.sound = sound;
        // clear out the UpdateState objects because initially we don't know the actual conversation states
        mutedState = isFavoriteState = nrUnreadState = nrMissedCallsState = UpdateState.UNKNOWN;
        refreshedOn = -1L;
        oldestCached = false;
    }

    /**
     * Default constructor. Leaves all fields unset.
     */
    public Conversation() {
    }

    /**
     * Add a contact to the contacts list.
     *
     * @param contact new contact.
     */
    public void addContact(Contact contact) {
        // Matching relies on Contact.equals, so an equal contact takes the old one's slot instead
        // of being added twice.
        int idx = contacts.indexOf(contact);
        if (idx != -1)
            // contact already exists, replace it..
            contacts.set(idx, contact);
        else
        // ..otherwise just add it
        {
            contacts.add(contact);
        }
    }

    /**
     * Add contacts to conversation.
     *
     * @param contacts list of contacts.
     */
    public void addContacts(List<Contact> contacts) {
        for (Contact contact : contacts)
            addContact(contact);
    }

    /**
     * Add provided user ID to members list.
     *
     * @param userId User ID to be added.
     */
    public void addMember(String userId) {
        // There is no duplicate check, so adding the same ID twice stores it twice.
        members.add(userId);
    }

    /**
     * Set a read-up-to timestamp for a particular user.
     *
     * @param userId    User Id.
     * @param timestamp timestamp when the messages have been read..
     */
    public void addReadUpTo(String userId, long timestamp) {
        // Overwrites any earlier timestamp for this user, even a later one.
        readUpTo.put(userId, new Long(timestamp));
    }

    /**
     * Tells whether this Conversations contains all member as contacts.
     *
     * @return true if all members are contacts.
     */
    public boolean containsAllMemberContacts() {
        // With no members this returns true.
        for (String member : members) {
            if (!containsContact(member))
                return false;
        }

        return true;
    }

    /**
     * Tells whether this Conversations contains the contact with user ID.
     *
     * @param userId User ID
     * @return true if the contact is part of this conversation.
     */
    public boolean containsContact(String userId) {
        for (Contact contact : contacts) {
            if (contact.userId.equals(userId))
                return true;
        }

        return false;
    }

    /**
     * Tells whether this Conversations contains a contact with the MSISDN.
     *
     * @param msisdn MSISDN to search
     * @return true if MSISDN in the list of contacts.
     */
    public boolean containsContactWithMobileNumber(String msisdn) {
        if (TextUtils.isEmpty(msisdn))
            return false;

        for (Contact contact : contacts) {
            if (msisdn.equals(contact.mobileNumber))
                return true;
        }

        return false;
    }

    /**
     * Tells whether this Conversations properly defined.
     *
     * @return true if any contact has no first name.
     */
    public boolean containsInvalidContacts() {
        // Returns true as soon as one contact lacks a first name. An empty contacts list gives
        // false.
        for (Contact contact : contacts) {
            if (!contact.hasFirstName())
                return true;
        }

        return false;
    }

    /**
     * Tells whether the last message is the one provided.
     *
     * @param message analyzed message.
     * @return true if is the last.
     */
    public boolean containsLastMessage(ChatMessage message) {
        return (lastMessage != null && lastMessage.equals(message));
    }

    public boolean containsMemberWithMobileNumber(String msisdn) {
        if (TextUtils.isEmpty(msisdn))
            return false;

        for (Contact contact : contacts) {
            // Both conditions must hold: the number belongs to a contact, and that contact's
            // userId is in members.
            if ((msisdn.equals(contact.mobileNumber)) && (members.contains(contact.userId)))
                return true;
        }

        return false;
    }

    /**
     * Identity is the id alone. equals and hashCode both read id, so id must be non-null before
     * the object is hashed or compared.
     */
    @Override
    public boolean equals(Object bean) {
        if ((bean != null) && (bean instanceof Conversation)) {
            Conversation other = (Conversation) bean;
            return other.id.equals(this.id);
        }

        // Here bean is null or not a Conversation, so this returns false.
        return super.equals(bean);
    }

    @Nullable
    /** The avatar as a URL string (null without one), the form the classic screens load. */
    public String getAvatarUrl() {
        return avatarUri == null ? null : avatarUri.toString();
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    /**
     * Returns the conversations contact that matches a particular userId, or null.
     *
     * @param userId the userId to search for
     * @return the contact or null if not found.
     */
    public Contact getContact(String userId) {
        Iterator<Contact> it = contacts.iterator();
        while (it.hasNext()) {
            Contact contact = it.next();
            if (contact.userId != null && contact.userId.equals(userId)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Returns the contacts displayname that matches a particular userId, or null if it doesn't exists or has no name set.
     *
     * @param userId the userId to search for
     * @return the contact displayname or null if not found.
     */
    public String getContactDisplayName(String userId) {
        Contact contact = getContact(userId);
        return contact != null ? contact.getDisplayName() : null;
    }

    /**
     * Returns the conversations contact initials, or empty string if none exist.
     *
     * @return the initials or an empty string.
     */
    public String getInitials() {
        // The result is cached, including "" for an empty topic. Only update clears the cache, so
        // assigning topic directly leaves a stale value.
        if (cachedInitials != null)
            return cachedInitials;
        if (!TextUtils.isEmpty(topic))
            cachedInitials = CommonUtils3.getInitials(topic);
        if (cachedInitials == null)
            cachedInitials = "";
        return cachedInitials;
    }

    /**
     * Gives the later of the stored modification time and the last message's creation time, e.g.
     * modifiedOn 1000 and a message at 1500 give 1500.
     */
    public long getModifiedOn() {
        if (lastMessage != null)
            return Math.max(lastMessage.createdOn, modifiedOn);
        else
            return modifiedOn;
    }

    public int getNrMissedCalls() {
        return nrMissedCalls;
    }

    /**
     * Returns the conversations unread items count.
     *
     * @return the nr of unread items.
     */
    public int getNrUnread() {
        return nrUnread;
    }

    /**
     * Returns the timestamp when the messages have been read up to, for a specific user.
     *
     * @param userId the specific user userId.
     * @return the timestamp up-to which the user has read messages.
     */
    public long getReadUpTo(String userId) {
        // A missing, null or empty userId counts as never read and returns 0.
        if (TextUtils.isEmpty(userId))
            return 0;

        Long timestamp = readUpTo.get(userId);
        if (timestamp == null)
            return 0;

        return timestamp.longValue();
    }

    /**
     * Returns the conversations title, or empty string if none exist.
     *
     * @return the title or an empty string.
     */
    public String getTitle() {
        // Same caching as getInitials: the value is the topic or "", and it is kept until update
        // resets cachedTitle.
        if (cachedTitle != null)
            return cachedTitle;
        if (!TextUtils.isEmpty(topic))
            cachedTitle = topic;
        if (cachedTitle == null)
            cachedTitle = "";
        return cachedTitle;
    }

    public boolean hasCalls() {
        return hasCalls;
    }

    public boolean hasMessages() {
        return hasMessages;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isHidden() {
        return isHidden;
    }

    /**
     * Tells whether the specified user is part of the conversation.
     *
     * @param userId analyzed user.
     * @return true if user is part of the conversation members.
     */
    public boolean isMember(String userId) {
        return members.contains(userId);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isOwner(String userId) {
        return userId != null && userId.equals(ownerId);
    }

    /**
     * Returns if the timestamp is read by someone else in the conversation.
     *
     * @param userId    current userId.
     * @param timestamp the timestamp to be checked.
     * @return true if any participant in the conversation has read messages up-to this timestamp.
     */
    public boolean isReadBySomeoneElse(String userId, long timestamp) {
        // Only other users' entries count, and a read-up-to equal to the timestamp counts as read:
        // an entry of 1500 against a timestamp of 1500 returns true.
        if (!TextUtils.isEmpty(userId) && (readUpTo != null) && (readUpTo.size() != 0)) {
            for (String otherUserId : readUpTo.keySet()) {
                if (!userId.equals(otherUserId) && (getReadUpTo(otherUserId) >= timestamp))
                    return true;
            }
        }

        return false;
    }

    /**
     * Replaces contacts list with the provided list.
     *
     * @param contacts new list of contacts.
     */
    public void setContacts(List<Contact> contacts) {
        // Copies the entries into the existing list, so the caller's list stays separate from this
        // one.
        this.contacts.clear();
        this.contacts.addAll(contacts);
    }

    public void setHasCalls(boolean hasCalls) {
        this.hasCalls = hasCalls;
    }

    public void setHasMessages(boolean hasMessages) {
        this.hasMessages = hasMessages;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsFavorite(boolean isFavorite, UpdateState isFavoriteState) {
        this.isFavorite = isFavorite;
        this.isFavoriteState = isFavoriteState;
    }

    public void setMuted(boolean isMuted, UpdateState mutedState) {
        this.muted = isMuted;
        this.mutedState = mutedState;
    }

    public void setNrMissedCalls(int nrMissedCalls, UpdateState state) {
        this.nrMissedCalls = nrMissedCalls;
        this.nrMissedCallsState = state;
    }

    public void setNrUnread(int nrUnread, UpdateState nrUnreadState) {
        this.nrUnread = nrUnread;
        this.nrUnreadState = nrUnreadState;
    }

    /**
     * Returns a string representation of the conversation.
     */
    @Override
    public String toString() {
        StringBuilder sb = StringBuilderFactory.startBuilder("Conversation[id=");
        sb.append(id);
        sb.append(", topic=");
        sb.append(topic);
        sb.append(", group=");
        sb.append(isGroup);
        sb.append(", favorite=");
        sb.append(isFavorite);
        sb.append(", isFavoriteState=");
        sb.append(isFavoriteState);
        sb.append(", avatarUri=");
        sb.append(avatarUri);
        sb.append(", createdOn=");
        sb.append(CommonUtils3.formatIsoUtc(createdOn));
        sb.append(", modifiedOn=");
        sb.append(CommonUtils3.formatIsoUtc(modifiedOn));
        sb.append(", ownerId=");
        sb.append(ownerId);
        sb.append(", oldestCached=");
        sb.append(oldestCached);
        sb.append(", nrUnread=");
        sb.append(nrUnread);
        sb.append(", nrUnreadState=");
        sb.append(nrUnreadState);
        sb.append(", sound=");
        sb.append(sound);
        sb.append(", muted=");
        sb.append(muted);
        sb.append(", mutedState=");
        sb.append(mutedState);
        sb.append(", members=");
        boolean first = true;
        // Members are joined with ";" and no trailing separator.
        for (String member : members) {
            if (!first) sb.append(";");
            first = false;
            sb.append(member);
        }
        sb.append(']');

        return sb.toString();
    }

    public void update(Conversation currentConversation) {
        // These are reset first so the next getTitle and getInitials read the new topic.
        cachedTitle = null;
        cachedInitials = null;
        id = currentConversation.id;
        topic = currentConversation.topic;
        ownerId = currentConversation.ownerId;
        createdOn = currentConversation.createdOn;
        modifiedOn = currentConversation.modifiedOn;
        avatarUri = currentConversation.avatarUri;
        lastMessage = currentConversation.lastMessage;
        isGroup = currentConversation.isGroup;
        sound = currentConversation.sound;
        nrUnread = currentConversation.nrUnread;
        nrMissedCalls = currentConversation.nrMissedCalls;
        mutedState = currentConversation.mutedState;
        isFavoriteState = currentConversation.isFavoriteState;
        nrUnreadState = currentConversation.nrUnreadState;
        nrMissedCallsState = currentConversation.nrMissedCallsState;
        refreshedOn = currentConversation.refreshedOn;
        oldestCached = currentConversation.oldestCached;
        // A null or empty collection in the source keeps the current one. contacts and readUpTo
        // take the source's objects themselves, so later changes through either conversation show
        // in both. members is copied instead.
        if (currentConversation.contacts != null && !currentConversation.contacts.isEmpty())
            this.contacts = currentConversation.contacts;
        if (currentConversation.members != null && !currentConversation.members.isEmpty()) {
            this.members.clear();
            this.members.addAll(currentConversation.members);
        }
        if (currentConversation.readUpTo != null && !currentConversation.readUpTo.isEmpty())
            this.readUpTo = currentConversation.readUpTo;
        this.isHidden = currentConversation.isHidden;
        this.setHasCalls(currentConversation.hasCalls());
        this.setHasMessages(currentConversation.hasMessages());
    }

    /**
     * A known contact is replaced in place. Any other contact is added only if its userId is
     * already in members. Returns true on any replace or add, even when the replacement equals the
     * old entry.
     */
    public boolean updateContacts(List<Contact> newContacts) {
        boolean contactsChanged = false;

        // go through the new contact list; contacts that are no part of the conversation are ignored
        for (Contact contact : newContacts) {
            int contactIdx = this.contacts.indexOf(contact);
            // is the new contact one of the current conversations contacts?
            if (contactIdx != -1) {
                this.contacts.set(contactIdx, contact);
                contactsChanged = true;
            } else if (this.members.contains(contact.userId)) {
                this.contacts.add(contact);
                contactsChanged = true;
            }
        }

        return contactsChanged;
    }

    public boolean containsLastMessage(String messageId) {
        // Requires lastMessage.id to be non-null whenever lastMessage is set.
        return (lastMessage != null && lastMessage.id.equals(messageId));
    }
}
