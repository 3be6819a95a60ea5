package com.obnezo.app.conversations;

/**
 * This interface is the communcation contract between the parent activity and the conversation settings fragment.
 */
public interface ConvSettingsFragmentParent {
    /**
     * Get the conversation's id.
     */
    String getConversationId();

    /**
     * Trigger the ChangeTopicFragment.
     */
    void showChangeTopicFragment(String topic);

    /**
     * Return to the conversation settings fragment after changing the topic.
     */
    void onChangeTopicFinished(String topic);

    /**
     * Get the conversation's avatar url.
     */
    String getAvatarUrl();

    /**
     * Get the conversation's topic.
     */
    String getTopic();

    /**
     * Check whether the conversation is a group or not.
     */
    boolean isGroup();
}
