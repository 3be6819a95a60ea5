/*
 * Pairs a contact's DisplayDetails with the list stored under key in a map, producing a
 * TypingState inner instance of the owning ConversationListModel.
 */
package unnamed;

import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Map;

public class ContactEntryCombiner implements BiFunction<DisplayDetails, Map<String, List>, ConversationListModel.TypingState> {
    public final ConversationListModel owner;
    public final String key;

    public ContactEntryCombiner(ConversationListModel owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public ConversationListModel.TypingState apply(DisplayDetails details, Map<String, List> itemMap) throws Exception {
        // A key missing from the map passes a null list to TypingState.
        return owner.new TypingState(details, itemMap.get(key));
    }
}
