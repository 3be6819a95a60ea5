package net.synovo.um.android.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

/**
 * A row of the older conversations list: the conversation, the name it is shown as, and for a
 * one-to-one conversation the other person (number to dial, messaging user id for an app call)
 * and whether that person is the support hero (BRHeroUserId / BRHeroMsisdn of the app's
 * preferences), who is called on the customer-service number.
 */
public final class ConversationItem {
    public final Conversation conversation;
    public final String displayName;
    private final Contact other;
    private final boolean heroContact;

    public ConversationItem(Context context, Conversation conversation, String myUserId, Bundle displayData) {
        this.conversation = conversation;
        this.displayName = displayData != null ? displayData.getString("DisplayName") : null;
        Contact found = null;
        if (conversation != null && !conversation.isGroup && conversation.contacts != null) {
            for (Contact contact : conversation.contacts) {
                if (contact != null && (myUserId == null || !myUserId.equals(contact.userId))) {
                    found = contact;
                    break;
                }
            }
        }
        this.other = found;
        boolean hero = false;
        if (context != null && found != null) {
            SharedPreferences prefs = context.getSharedPreferences("IDT_UMA_PREFERENCES", Context.MODE_PRIVATE);
            String heroUserId = prefs.getString("BRHeroUserId", null);
            String heroMsisdn = prefs.getString("BRHeroMsisdn", null);
            hero = (!TextUtils.isEmpty(heroUserId) && heroUserId.equals(found.userId))
                    || (!TextUtils.isEmpty(heroMsisdn) && heroMsisdn.equals(found.mobileNumber));
        }
        this.heroContact = hero;
    }

    public String getConversationId() {
        return conversation != null ? conversation.id : null;
    }

    public boolean isGroup() {
        return conversation != null && conversation.isGroup;
    }

    /** The other person's number (one-to-one conversations); null for a group. */
    public String getDialNumber() {
        return other != null ? other.mobileNumber : null;
    }

    /** The other person's messaging user id, the address of an app-to-app call. */
    public String getIpCallAddress() {
        return other != null ? other.userId : null;
    }

    public boolean isHeroContact() {
        return heroContact;
    }

    public int getUnreadCount() {
        return conversation != null ? conversation.nrUnread : 0;
    }
}
