package net.synovo.um.android.ui.adapter.sort;

import android.content.Context;
import android.os.Bundle;
import android.widget.Filter;

import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.ui.adapter.ConversationsAdapter;

/**
 * Filters the conversations by a search text (in the name the conversation is shown as, its
 * topic, its people's names and numbers), orders them with the comparator and gives them to the
 * ConversationsAdapter; the empty-view listener learns whether anything is left to show.
 */
public final class ConversationListAdapter extends Filter {

    /**
     * Told whether the filtered list is empty (requestEmptyView). The contact screen's listener
     * takes onEmptyView (its empty view's height) instead; each listener overrides its own.
     */
    public interface EmptyViewListener {
        default void requestEmptyView(boolean show) {
        }

        default void onEmptyView(int height) {
        }
    }

    private final Context context;
    private final ConversationsAdapter adapter;
    private final Comparator<Conversation> comparator;
    private List<Conversation> conversations;
    private Map<String, Bundle> contactBundles;
    private Map<String, Bundle> conversationBundles;
    private EmptyViewListener emptyViewListener;

    public ConversationListAdapter(Context context, ConversationsAdapter adapter, List<Conversation> conversations,
            Map<String, Bundle> contactBundles, Map<String, Bundle> conversationBundles,
            Comparator<Conversation> comparator) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.adapter = adapter;
        this.comparator = comparator;
        setData(conversations, contactBundles, conversationBundles);
    }

    public synchronized void setData(List<Conversation> conversations, Map<String, Bundle> contactBundles,
            Map<String, Bundle> conversationBundles) {
        this.conversations = conversations != null ? new ArrayList<Conversation>(conversations)
                : new ArrayList<Conversation>();
        this.contactBundles = contactBundles;
        this.conversationBundles = conversationBundles;
    }

    public void setEmptyViewListener(EmptyViewListener listener) {
        this.emptyViewListener = listener;
    }

    private boolean matches(Conversation conversation, String text, Map<String, Bundle> contacts,
            Map<String, Bundle> conversationData) {
        if (text.isEmpty()) {
            return true;
        }
        Bundle data = conversationData != null && conversation.id != null ? conversationData.get(conversation.id) : null;
        String topic = data != null ? data.getString("topic") : conversation.topic;
        if (topic != null && topic.toLowerCase(Locale.getDefault()).contains(text)) {
            return true;
        }
        ContactHelper2 helper = context != null ? ContactHelper2.getInstance(context) : null;
        String shown = helper != null ? helper.getDisplayData(conversation, contacts).getString("DisplayName") : null;
        if (shown != null && shown.toLowerCase(Locale.getDefault()).contains(text)) {
            return true;
        }
        if (conversation.contacts != null) {
            for (Contact contact : conversation.contacts) {
                if (contact != null && contact.mobileNumber != null && contact.mobileNumber.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<Conversation> source;
        Map<String, Bundle> contacts;
        Map<String, Bundle> conversationData;
        synchronized (this) {
            source = new ArrayList<Conversation>(conversations);
            contacts = contactBundles;
            conversationData = conversationBundles;
        }
        String text = constraint != null ? constraint.toString().trim().toLowerCase(Locale.getDefault()) : "";
        List<Conversation> shown = new ArrayList<Conversation>();
        for (Conversation conversation : source) {
            if (conversation != null && matches(conversation, text, contacts, conversationData)) {
                shown.add(conversation);
            }
        }
        if (comparator != null) {
            Collections.sort(shown, comparator);
        }
        FilterResults results = new FilterResults();
        results.values = shown;
        results.count = shown.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        List<Conversation> shown = results != null && results.values != null
                ? (List<Conversation>) results.values : new ArrayList<Conversation>();
        if (adapter != null) {
            adapter.setContactBundles(contactBundles);
            adapter.setConversations(shown);
            adapter.notifyDataSetChanged();
        }
        if (emptyViewListener != null) {
            emptyViewListener.requestEmptyView(shown.isEmpty());
        }
    }
}
