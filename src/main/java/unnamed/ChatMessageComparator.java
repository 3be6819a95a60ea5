/*
 * Orders chat messages by their createdOn values using AbstractEncoder.compareLongs; the
 * constructor ignores its load task argument.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;

import java.util.Comparator;

public class ChatMessageComparator implements Comparator<ChatMessage> {
    public ChatMessageComparator(ChatMessageLoader.LoadTask task) {}

    @Override
    public int compare(ChatMessage message1, ChatMessage message2) {
        return AbstractEncoder.compareLongs(message1.createdOn, message2.createdOn);
    }
}
