package net.synovo.um.android.helper.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationListener;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.TypingData;

import java.util.ArrayList;
import java.util.List;

import bo.app.a_2;

import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.helper.ConversationResultListener;

/**
 * Opens a chat with a phone number for the dial pad: the one-to-one conversation with the
 * number's messaging contact ("PhoneNumberHDMNormalized" of the request), created when there is
 * none yet. The listener gets (0, conversation id, contact name), or (-1, null, null) when the
 * number has no messaging contact or the conversation could not be made.
 */
public class ChatRequestHandler implements ConversationListener {

    private final Context context;
    private ConversationResultListener listener;
    private final boolean groupAllowed;
    private ConversationManager manager;
    private int pendingRequest = -1;
    private String pendingName;

    public ChatRequestHandler(Activity activity, ConversationResultListener listener, boolean groupAllowed) {
        this.context = activity.getApplicationContext();
        this.listener = listener;
        this.groupAllowed = groupAllowed;
    }

    /** The same as lookup. */
    public void request(Bundle data) {
        lookup(data);
    }

    public synchronized void lookup(Bundle data) {
        String number = data != null ? data.getString("PhoneNumberHDMNormalized") : null;
        manager = AppManager.getConversationManager();
        Contact contact = TextUtils.isEmpty(number) ? null : ContactHelper.getContactByNumber(context, number);
        if (manager == null || contact == null) {
            a_2.c("ChatRequestHandler - lookup - no messaging contact", 5);
            report(-1, null, null);
            return;
        }
        String name = ContactHelper.getDisplayName(contact);
        List<Conversation> conversations = manager.getConversations(groupAllowed);
        if (conversations != null && !TextUtils.isEmpty(contact.userId)) {
            for (Conversation conversation : conversations) {
                if (conversation != null && !conversation.isGroup && conversation.members != null
                        && conversation.members.contains(contact.userId)) {
                    report(0, conversation.id, name);
                    return;
                }
            }
        }
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        contacts.add(contact);
        pendingName = name;
        manager.addListener(this);
        pendingRequest = manager.createConversation(contacts, null);
    }

    private void report(int resultCode, String conversationId, String name) {
        if (listener != null) {
            listener.onResult(resultCode, conversationId, name);
        }
    }

    /** Stops waiting for a conversation being made; nothing is reported after this. */
    public synchronized void release() {
        if (manager != null) {
            manager.removeListener(this);
        }
        pendingRequest = -1;
        listener = null;
    }

    public void cancel() {
        release();
    }

    @Override
    public synchronized void onConversationRequestFinished(AppResponse response) {
        if (response == null || pendingRequest < 0 || !response.isRequest(pendingRequest)) {
            return;
        }
        pendingRequest = -1;
        if (manager != null) {
            manager.removeListener(this);
        }
        String id = response.isSuccess() && response.data != null
                ? response.data.getString(AppResponse.KEY_CONVERSATION_ID) : null;
        report(TextUtils.isEmpty(id) ? -1 : 0, id, pendingName);
    }

    @Override
    public void onConversationStored(Conversation conversation) {
    }

    @Override
    public void onFavoriteConversationsStored(List<Conversation> conversations) {
    }

    @Override
    public void onConversationDeleted(String conversationId) {
    }

    @Override
    public void onMessagesStored(String conversationId, List<ChatMessage> messages) {
    }

    @Override
    public void onMessagesDeleted(List<String> messageIds) {
    }

    @Override
    public void onMessageReplaced(String oldId, ChatMessage newMessage) {
    }

    @Override
    public void onMessageStateChanged(String conversationId, String messageId, ChatMessage.ChatMessageStatus status) {
    }

    @Override
    public void onReadUpToChanged(String conversationId, String userId, long timestamp) {
    }

    @Override
    public void onTyping(String conversationId, List<TypingData> typingData) {
    }
}
