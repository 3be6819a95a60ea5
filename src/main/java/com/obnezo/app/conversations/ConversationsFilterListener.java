package com.obnezo.app.conversations;

/**
 * Conversations filter listener to be notified after the conversation list is filtered.
 */
public interface ConversationsFilterListener {
    /**
     * Triggered after the filtering process is finished and the results have been populated.
     */
    void onFilterResult();
}
