/*
 * Dialog click handler that starts a ChatRequestThread for one chat id, passing the visitor id
 * from the fragment's chat and the flag false.
 */
package unnamed;

import android.content.DialogInterface;

import com.zoho.livechat.android.models.SalesIQChat;

public final class ChatDialogClickListener implements DialogInterface.OnClickListener {
    public final com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment;
    public final String chatId;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment = this.fragment;
        String chatId = this.chatId;
        SalesIQChat chat = fragment.salesIQChat;
        // The dialog and button index are ignored, so every button ends up here. With no chat on
        // the fragment, the visitor id passed is null.
        new ChatRequestThread(chat != null ? chat.getVisitorid() : null, chatId, false).start();
    }

    public ChatDialogClickListener(com.zoho.livechat.android.modules.messages.ui.ChatFragment fragment, String chatId) {
        this.fragment = fragment;
        this.chatId = chatId;
    }
}
