package unnamed;

import com.obnezo.app.mw.MagicWordsModifyingApi;

import javax.inject.Inject;

/**
 * Access to the magic-words match store for chat messages (MessageMatchLoader, DeleteMatchTask and
 * ReadersTask work on its store).
 */
public class MessageDao {
    public final MessageStore store;
    /** The magic-words query ReadersTask sends a message to. */
    public final MagicWordsModifyingApi api;

    @Inject
    public MessageDao(MessageStore store, MagicWordsModifyingApi api) {
        this.store = store;
        this.api = api;
    }
}
