package com.obnezo.app.conversations;

import android.app.Activity;

import com.obnezo.sdk.data.TypingData;

import java.util.Comparator;
import java.util.List;

/**
 * This interface is the communcation contract between the parent activity and the conversations adapter.
 */
public interface ConversationsAdapterParent {

    /**
     * Gets the comparator from the parent in order to be used by the filter.
     * This comparator is used to compare conversations and it's client specific.
     */
    public Comparator getConversationsSearchComparator();

    /**
     * Gets the conversations list from the parent.
     */
    public List<ConversationsItem> getAllConversationItems();

    /**
     * Gets the conversations filterListener from the parent.
     */
    public ConversationsFilterListener getConversationsSearchFilterListener();

    /**
     * Get the activity on which this conversations adapter is running.
     */
    public Activity getActivity();

    /**
     * Get the typing data list.
     *
     * @param conversationId the conversation id for which the data is required
     */
    public List<TypingData> getTypingData(String conversationId);
}
