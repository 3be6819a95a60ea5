/*
 * A shared Kotlin no-argument callback that logs the end of the conversations call, tells
 * ChatSessionManager, and returns Unit.
 */
package unnamed;

import com.zoho.livechat.android.utils.LiveChatUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConversationsLoadedCallback implements Function0 {

    public static final ConversationsLoadedCallback INSTANCE = new ConversationsLoadedCallback();

    @Override
    public final Object invoke() {
        int state = ChatSessionManager.state;
        LiveChatUtil.log("Conversations call completed");
        ChatSessionManager.onConversationsCallCompleted();
        // Unit.INSTANCE is the value a Kotlin function without a result returns through
        // Function0's Object type.
        return Unit.INSTANCE;
    }

}
