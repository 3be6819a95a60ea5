package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ContactHelper2;

/**
 * Tells whether a conversation is one with a given person, known by address-book contact id,
 * phone number and/or messaging user id: the user is a member, or one of the conversation's
 * contacts has the number (as an MSISDN) or the number of the address-book contact.
 */
public final class ConversationMatcher {
    private final Context context;
    private String contactId;
    private String msisdn;
    private String userId;

    public ConversationMatcher(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public void setIdentifiers(String contactId, String phoneNumber, String userId) {
        this.contactId = contactId;
        this.msisdn = TextUtils.isEmpty(phoneNumber) ? null : ContactHelper.toMsisdn(context, phoneNumber);
        this.userId = userId;
    }

    public boolean matches(Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        if (!TextUtils.isEmpty(userId)
                && ((conversation.members != null && conversation.members.contains(userId))
                || conversation.containsContact(userId))) {
            return true;
        }
        if (!TextUtils.isEmpty(msisdn)
                && (conversation.containsContactWithMobileNumber(msisdn)
                || conversation.containsMemberWithMobileNumber(msisdn))) {
            return true;
        }
        if (!TextUtils.isEmpty(contactId) && conversation.contacts != null) {
            for (Contact contact : conversation.contacts) {
                if (contact != null && !TextUtils.isEmpty(contact.mobileNumber)
                        && context != null && contactId.equals(ContactHelper2.getInstance(context)
                        .lookupNumber(contact.mobileNumber).getString("ContactId"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
