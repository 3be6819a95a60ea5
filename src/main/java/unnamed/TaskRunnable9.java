package unnamed;

import android.os.Bundle;


import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Treats the payload as a Bundle. (A Room query-interceptor lambda that the shrinker had merged in
 * here as type 0 stays with the served library.)
 */
public final class TaskRunnable9 implements Runnable {
    public final int type;
    public final Object payload;

    public TaskRunnable9(Object payload, int type) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                Bundle bundle = (Bundle) this.payload;
                SalesIQChat chat = null;
                // A missing bundle or "chid" still fires CHATVIEW_OPEN, with a null chat.
                if (bundle != null) {
                    String chatId = bundle.getString("chid", null);
                    if (chatId != null) {
                        chat = LiveChatUtil.getChat(chatId);
                    }
                }
                LiveChatUtil.triggerChatListener("CHATVIEW_OPEN", chat);
        }
    }
}
