/*
 * An ApiError fixed to code 6045 and the conversation-deleted string resource.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class ConversationDeletedError extends ApiError {
    public ConversationDeletedError() {
        super(6045, R.string.mobilisten_conversation_deleted);
    }
}
