/*
 * Routes row actions from the contact list either to the fragment itself or to the listener
 * returned by fragment.getListener(). Every action that goes to that listener is skipped when it
 * is null, except requestMessage, which falls back to opening the chat through the fragment.
 */
package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.object.CallRecord;

class ContactUtilsListener implements ContactActivityFragment.ContactActivityUtilsListener {

    private ContactActivityFragment fragment;

    ContactUtilsListener(ContactActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void deleteRecent(String conversationId) {
        a_2.c("ContactActivityFragment - deleteRecent", 5);
        if (TextUtils.isEmpty(conversationId)) return;
        if (fragment.callRecordManager != null) {
            fragment.callRecordManager.removeRecord(conversationId);
        }
    }

    @Override
    public void onFrontViewClick(CallRecord record) {
        fragment.checkSingleClick(record);
    }

    @Override
    public void requestConversationInfoDialog(String conversationId) {
        a_2.c("ContactActivityFragment - requestConversationInfoDialog", 5);
        ContactActivityFragment.ContactActivityFragmentListener listener = fragment.getListener();
        if (listener != null) listener.requestConversationInfoDialog(conversationId);
    }

    @Override
    public void requestCall(CallRecord record) {
        a_2.c("ContactActivityFragment - requestCall", 5);
        fragment.requestCall(record);
    }

    @Override
    public void requestCallWithOption(CallRecord record) {
        fragment.callWithOption(record);
    }

    @Override
    public void requestContactDetail(Bundle bundle) {
        a_2.c("ContactActivityFragment - requestContactDetail", 5);
        ContactActivityFragment.ContactActivityFragmentListener listener = fragment.getListener();
        if (listener != null) listener.requestContactDetail(bundle);
    }

    @Override
    public void requestMessage(Bundle bundle) {
        a_2.c("ContactActivityFragment - requestMessage", 5);
        // A non-empty conversationId with a listener goes to requestChat and returns. A null
        // bundle, an empty id or a missing listener falls through to openChatConversation with the
        // same bundle, which may be null.
        if (bundle != null) {
            String conversationId = bundle.getString("conversationId");
            if (!TextUtils.isEmpty(conversationId)) {
                ContactActivityFragment.ContactActivityFragmentListener listener = fragment.getListener();
                if (listener != null) {
                    listener.requestChat(conversationId);
                    return;
                }
            }
        }
        fragment.openChatConversation(bundle);
    }

    @Override
    public void requestDelete(CallRecord record) {
        a_2.c("ContactActivityFragment - requestDelete", 5);
        fragment.deleteRecord(record);
    }

    @Override
    public void requestRecentDetail(CallRecord record) {
        a_2.c("ContactActivityFragment - requestRecentDetail", 5);
        fragment.createRecentPopup(record);
    }

    @Override
    public void requestFriendInvite(CallRecord record) {
        a_2.c("ContactActivityFragment - requestFriendInvite", 5);
        // A null record sends nothing. "ContactId" falls back to "-1" when empty, so it is always
        // present, while "PhoneNumber" is added only when non-empty. For example, a record with no
        // contact id and number "123" yields ContactId "-1" and PhoneNumber "123".
        if (record != null) {
            Bundle extras = new Bundle();
            String contactId = record.getContactId();
            String phoneNumber = record.getPhoneNumber();
            if (!TextUtils.isEmpty(contactId)) extras.putString("ContactId", contactId);
            else extras.putString("ContactId", "-1");
            if (!TextUtils.isEmpty(phoneNumber)) extras.putString("PhoneNumber", phoneNumber);

            ContactActivityFragment.ContactActivityFragmentListener listener = fragment.getListener();
            if (listener != null) listener.requestFriendInvite(extras);
        }
    }
}
