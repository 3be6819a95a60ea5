package net.synovo.um.android.helper;

/** Gets the result of creating a conversation: resultCode 0, its id and display name on success. */
public interface ConversationResultListener {
	void onResult(int resultCode, int conversationId, String displayName);
}
