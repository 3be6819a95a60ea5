package unnamed;

import javax.inject.Inject;

/**
 * Access to the magic-words match store for chat messages (MessageMatchLoader, DeleteMatchTask and
 * ReadersTask work on its store).
 */
public class MessageDao {
    public final MessageStore store;

    @Inject
    public MessageDao(MessageStore store) {
        this.store = store;
    }
}
