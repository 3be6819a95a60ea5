package unnamed;

import com.obnezo.sdk.conversations.ConversationController;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Finds a cache entry by id. If the direct lookup is empty, it scans all entries. It never returns
 * null; with no match it returns a new DisplayDetails.
 */
public final class ConversationFinder implements Function {

    public final String id;

    public ConversationFinder(String id) {
        this.id = id;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        String id = this.id;
        ConversationController.ItemCache cache = (ConversationController.ItemCache) obj;
        DisplayDetails entry = cache.getItem(id);
        if (entry.isEmpty()) {
            // fall back to scanning all entries for a matching key
            Iterator iterator = ((ArrayList) cache.getAll()).iterator();
            do {
                if (!iterator.hasNext()) {
                    return new DisplayDetails();
                }
                entry = (DisplayDetails) iterator.next();
            } while (entry.conversation == null || !entry.getConversationId().equals(id));
        }
        return entry;
    }
}
