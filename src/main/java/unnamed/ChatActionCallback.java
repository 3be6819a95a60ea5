/*
 * Callback that reports the outcome of a chat action, with its type, trigger status and ids.
 */
package unnamed;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

public interface ChatActionCallback {

    void onActionResult(String type, Message.e triggerStatus, String chatId, String actionId);

}
