/*
 * Wraps one non-null ChatViewModel2 in a final field set at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.chat.ChatViewModel2;

public class ChatHolder {

    @NonNull
    public final ChatViewModel2 chat;

    public ChatHolder(@NonNull ChatViewModel2 chat) {
        this.chat = chat;
    }
}
