/*
 * Handles a click on the translation consent dialog for one chat, ignoring which button was
 * pressed. The action depends only on the global consent config. When that config reads 2, it
 * starts a ChatRequestThread with the fragment's visitor id, the stored chat id and true. The
 * visitor id is null when the fragment has no chat loaded.
 */
package unnamed;

import android.content.DialogInterface;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

public final class TranslateConsentClickListener implements DialogInterface.OnClickListener {
    public final com.zoho.livechat.android.modules.messages.ui.ChatFragment chatFragment;
    public final String chatId;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        com.zoho.livechat.android.modules.messages.ui.ChatFragment chatFragment = this.chatFragment;
        String appId = this.chatId;
        int googleTranslateConsentConfig = LiveChatUtil.getGoogleTranslateConsentConfig();
        // Any config value other than 2 makes the click do nothing.
        if (googleTranslateConsentConfig == 2) {
            SalesIQChat salesIQChat = chatFragment.salesIQChat;
            String visitorid = salesIQChat != null ? salesIQChat.getVisitorid() : null;
            new ChatRequestThread(visitorid, appId, true).start();
        }
    }

    public TranslateConsentClickListener(com.zoho.livechat.android.modules.messages.ui.ChatFragment chatFragment, String str) {
        this.chatFragment = chatFragment;
        this.chatId = str;
    }
}
