package net.synovo.um.android.helper;

/**
 * Gets the result of finding or creating a conversation: resultCode 0, its id and display name on
 * success; another code (with a null id) when there is none.
 */
public interface ConversationResultListener {
	void onResult(int resultCode, String conversationId, String displayName);
}
