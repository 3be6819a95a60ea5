package unnamed;

import net.synovo.um.android.bossrevapp.R;

public final class GeneralConversationError extends ApiError {

    public GeneralConversationError() {
        // Uses the fixed code -1 with the general conversation error string.
        super(-1, R.string.mobilisten_conversation_general_error);
    }
}
