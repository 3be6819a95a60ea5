package com.obnezo.app.chat;

import com.obnezo.sdk.data.Contact;

public final class ReadUpToItem {

    public static final String TAG = "app_" + ReadUpToItem.class.getSimpleName();

    public Contact contact;

    public ChatItem chatItem;

    /**
     * Timestamp up to which the contact has read
     */
    public long readUpTo;

    public ReadUpToItem(Contact contact, long timestampReadUpTo) {
        this.contact = contact;
        this.readUpTo = timestampReadUpTo;
    }


    /**
     * @return Returns the ID of the contact which is required for making every ReadUpToItem being able to be identifiable and being able to match with others
     */
    public final String getId() {
        // The contact's userId is the identity used by the adapter; contact must not be null.
        return contact.userId;
    }

    @Override
    public final boolean equals(Object obj) {
        // Items are equal when their contact ids match, whatever their readUpTo or chatItem
        // values.
        return obj != null && obj instanceof ReadUpToItem ? ((ReadUpToItem) obj).getId().equals(getId()) : super.equals(obj);
    }

    @Override
    public final int hashCode() {
        String id = getId();
        return id != null ? id.hashCode() : 0;
    }

}
