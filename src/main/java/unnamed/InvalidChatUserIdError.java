/*
 * An ApiError with code 6150 and the invalid chat user id message resource.
 */
package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class InvalidChatUserIdError extends ApiError {
    public InvalidChatUserIdError() {
        super(6150, R.string.mobilisten_conversation_error_invalid_chat_user_id);
    }
}
