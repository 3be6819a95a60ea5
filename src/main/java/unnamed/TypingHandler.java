/*
 * Keeps per-conversation typing indicators in storage and expires them. A message with what 145
 * records that a user is typing in a conversation by adding an entry or refreshing its time. It
 * then saves the list and requests a 146 message through postDelayed with argument 1000. Each 146
 * pass drops entries older than 5000 ms from every stored list and saves the lists it changed. It
 * requests another 146 message while any list still has entries.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.obnezo.sdk.data.TypingData;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TypingHandler extends MessagingHandler {
    public TypingHandler(MessagingService engine, MessagingHandlers handlers, Looper looper) {
        super(engine, handlers, looper, "idtm_TypingHandler");
    }

    @Override
    public void processMessage(Message msg) {
        Message message = msg;
        int i = message.what;
        if (i != 145) {
            if (i == 146) {
                StorageHandler storage = AppEventRegistry.getStorageHandler(this.service);
                HashMap<String, List<TypingData>> messageData = storage.getAllTypingData();
                // size starts as the number of conversations and loses one for each list left
                // empty. Example: 3 conversations with 2 emptied leaves 1, so another check is
                // requested.
                int size = messageData.size();
                for (Map.Entry<String, List<TypingData>> entry : messageData.entrySet()) {
                    String convId = entry.getKey();
                    List<TypingData> typing = entry.getValue();
                    long now = System.currentTimeMillis();
                    boolean requires_storage_change = false;
                    // Drop typing indicators older than five seconds
                    Iterator<TypingData> iterator = typing.iterator();
                    while (iterator.hasNext()) {
                        // An entry expires only when it is more than 5000 ms old; one exactly 5000
                        // ms old survives this pass.
                        if (now - iterator.next().time > 5000) {
                            iterator.remove();
                            requires_storage_change = true;
                        }
                    }
                    if (requires_storage_change) {
                        storage.saveTypingData(convId, typing);
                    }
                    if (typing.size() == 0) {
                        size--;
                    }
                }
                if (size > 0) {
                    MessagingHandlers handlers = this.store;
                    handlers.postDelayed(handlers.typingHandler, 146, 1000, null);
                }
            }
        } else {
            Bundle data = message.getData();
            // Without a data bundle the message is ignored and nothing is requested.
            if (data != null) {
                String convId2 = data.getString("int_convid");
                String userId = data.getString("int_userid");
                long now2 = System.currentTimeMillis();
                StorageHandler storage = AppEventRegistry.getStorageHandler(this.service);
                List<TypingData> typing2 = storage.getTypingData(convId2);
                Iterator<TypingData> it = typing2.iterator();
                TypingData match = null;
                // Finds the first entry for this user. A match has its time refreshed instead of a
                // second entry being added.
                while (it.hasNext()) {
                    TypingData typingData2 = it.next();
                    if (typingData2.userId.equals(userId)) {
                        match = typingData2;
                        break;
                    }
                }
                if (match == null) {
                    typing2.add(new TypingData(userId, now2));
                } else {
                    match.time = now2;
                }
                storage.saveTypingData(convId2, typing2);
                MessagingHandlers handlers = this.store;
                // Each update requests a check, so expiry starts again after a quiet period; the
                // 146 branch stops requesting once every list is empty.
                handlers.postDelayed(handlers.typingHandler, 146, 1000, null);
            }
        }
    }
}
