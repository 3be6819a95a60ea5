/*
 * Chat message view model that also treats the message attachment as an embedded app instance.
 * Each notifyChange first runs the base refresh, then reads the attachment's string data at index
 * 3 and parses it as an instance descriptor. The descriptor gets the conversation id and the
 * current user id and goes to the popper helper to load, unless the helper's controller already
 * has it active.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;

public class PoppersChatMessage extends ChatMessageViewModel2 {
    @androidx.annotation.NonNull
    public PopperViewModel poppersHelper;

    public PoppersChatMessage(@androidx.annotation.NonNull Conversation paramConversation, @androidx.annotation.NonNull ChatMessage paramChatMessage, int paramInt, @androidx.annotation.NonNull ConversationChatViewModel paramConversationChatViewModel, @androidx.annotation.NonNull AttachmentCache paramAttachmentCache, BaseActivity paramBaseActivity, @androidx.annotation.NonNull MessagePlaceholderHandler paramMessagePlaceholderHandler) {
        super(paramConversation, paramChatMessage, paramInt, paramConversationChatViewModel, paramAttachmentCache, paramBaseActivity);
        poppersHelper = new PopperViewModel(paramMessagePlaceholderHandler);
    }

    /**
     * Null or empty input does nothing; a parse that yields null also does nothing.
     */
    public void processAttachment(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            PoppersInstanceDescriptor poppersInstanceDescriptor = PoppersJson.fromJson(paramString, PoppersInstanceDescriptor.class);
            if (poppersInstanceDescriptor != null) {
                // These ids overwrite any values from the JSON with the message's conversation and
                // the signed-in user.
                poppersInstanceDescriptor.conversationId = this.chatMessage.conversationId;
                poppersInstanceDescriptor.userId = this.chatContext.chatSession.user.id;
                // Loading is skipped when the controller already has this descriptor
                // active. The load key is the descriptor id plus "_chat".
                if (!this.poppersHelper.controller.isActiveDescriptor(poppersInstanceDescriptor))
                    this.poppersHelper.load(poppersInstanceDescriptor, null, TextBuilderUtil.appendStrings(new StringBuilder(), poppersInstanceDescriptor.id, "_chat"), false, true, this.activity);
            }
        }
    }

    @Override
    public void notifyChange() {
        super.notifyChange();
        // Runs after the base refresh, so every change notification re-parses the attachment;
        // repeat loads are skipped by the active-descriptor check in processAttachment.
        processAttachment(this.chatMessage.attachment.getStringData(3));
    }
}
