package unnamed;

import android.app.Application;
import android.content.Context;

import com.zoho.livechat.android.provider.MobilistenInitProvider;

/**
 * Records, off the main thread, the visitor's answer to the chat's translation-consent question: whether the
 * chat's messages may be translated (true after the visitor agreed, false after they declined). The answer is
 * kept on the device per chat, in the live chat's session preferences, under "translate_consent_" + chat id.
 */
public class ChatRequestThread extends Thread {
    private final String visitorId;
    private final String chatId;
    private final boolean translate;

    public ChatRequestThread(String visitorId, String chatId, boolean translate) {
        this.visitorId = visitorId;
        this.chatId = chatId;
        this.translate = translate;
    }

    @Override
    public void run() {
        Application application = MobilistenInitProvider.a();
        if (application == null || chatId == null) {
            return;
        }
        application.getSharedPreferences("siq_session", Context.MODE_PRIVATE).edit()
                .putBoolean("translate_consent_" + chatId, translate)
                .putString("translate_consent_visitor_" + chatId, visitorId)
                .apply();
    }
}
