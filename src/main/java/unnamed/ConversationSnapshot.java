/*
 * Plain mutable record describing one conversation entry for display: its messages, typing
 * indicators, status, timestamp and contact details. The constructor sets only viewType and
 * enabled, so every other field stays null, zero or false until assigned.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.TypingData;

import java.util.List;

public class ConversationSnapshot {

    public int viewType;
    public boolean enabled;
    public DisplayDetails sessionInfo;
    public List<ChatMessage> messages;
    public List<TypingData> typingIndicators;
    public ChatMessage.ChatMessageStatus messageStatus;
    public long timestamp;
    public String contactName;
    public String phoneNumber;
    public List<String> recipientIds;
    public String messageText;

    public ConversationSnapshot(int viewType, boolean enabled) {
        this.viewType = viewType;
        this.enabled = enabled;
    }
}
