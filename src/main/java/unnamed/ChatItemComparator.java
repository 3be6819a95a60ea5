package unnamed;

import java.util.Comparator;

/**
 * Orders contact picker rows by their models' conversations, the most recently modified first
 * (the order ConversationDateComparator gives share targets).
 */
public class ChatItemComparator implements Comparator<ContactSectionItem> {
    private final ConversationDateComparator byDate = new ConversationDateComparator(null);

    @Override
    public int compare(ContactSectionItem first, ContactSectionItem second) {
        return byDate.compare(first.model, second.model);
    }
}
