package unnamed;

import com.obnezo.sdk.data.Conversation;

import java.util.Comparator;

public class ConversationDateComparator implements Comparator<DisplayDetails> {
    public ConversationDateComparator(ConversationListModel task) {
    }

    /**
     * The arguments go to Long.compare in reverse order, so modifiedOn is ordered the opposite
     * way. If either conversation is null, the pair compares as equal.
     */
    @Override
    public int compare(DisplayDetails displayDetails, DisplayDetails displayDetails2) {
        DisplayDetails first = displayDetails;
        DisplayDetails second = displayDetails2;
        if (first.conversation != null) {
            Conversation conversation = second.conversation;
            if (conversation != null) {
                return Long.compare(conversation.getModifiedOn(), first.conversation.getModifiedOn());
            }
        }
        return 0;
    }
}
