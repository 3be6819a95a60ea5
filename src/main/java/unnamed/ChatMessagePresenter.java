package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

/**
 * Click handling shared by the chat message rows (the bindings' "chat", "footerViewModel",
 * "config" and "userItem" variables): the screen's context for the full-screen viewers and the
 * conversation the rows belong to.
 */
public class ChatMessagePresenter {

    public final Context context;

    public final ConversationChatViewModel chatContext;

    public ChatMessagePresenter(BaseActivity activity, ConversationChatViewModel chatContext) {
        this.context = activity;
        this.chatContext = chatContext;
    }

    /**
     * Opens the message's attachment full screen; the row's view type tells video (9, 10) and gif
     * (15, 16) from image.
     */
    public void onAttachmentClick(@Nullable ChatMessageViewModel2 item) {
        if (item == null || item.chatMessage == null) {
            return;
        }
        String type;
        if (item.messageType == 9 || item.messageType == 10) {
            type = "FULL_SCREEN_MEDIA_TYPE_VIDEO";
        } else if (item.messageType == 15 || item.messageType == 16) {
            type = "FULL_SCREEN_MEDIA_TYPE_GIF";
        } else {
            type = "FULL_SCREEN_MEDIA_TYPE_IMAGE";
        }
        FullScreenMediaActivity.start(context, item.chatMessage.id, type);
    }
}
