/*
 * Runnable whose type selects its job. Type 0 passes the payload to QueryInterceptorDatabase.h.
 * Any other type treats the payload as a Bundle and fires the CHATVIEW_OPEN chat-listener event.
 */
package unnamed;

import android.os.Bundle;

import androidx.room.QueryInterceptorDatabase;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;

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
            case 0:
                QueryInterceptorDatabase.h((QueryInterceptorDatabase) this.payload);
                return;
            default:
                Bundle bundle = (Bundle) this.payload;
                int ignored = ChatActivity.j;
                // The chat stays null when the bundle is null or has no "chid" string, and the
                // event is still fired with null.
                SalesIQChat chat = null;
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
