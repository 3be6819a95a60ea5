package unnamed;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Stores in the repository how many of the listed conversations have unread items; with
 * includeArchived false, hidden (archived) conversations are not counted.
 */
public final class UnreadCountUpdater implements Consumer<List<DisplayDetails>> {
    public final ContactRepository repository;
    public final boolean includeArchived;

    public UnreadCountUpdater(ContactRepository repository, boolean includeArchived) {
        this.repository = repository;
        this.includeArchived = includeArchived;
    }

    @Override
    public void accept(List<DisplayDetails> list) {
        int unread = 0;
        for (DisplayDetails details : list) {
            if (!includeArchived && details.isHidden()) {
                continue;
            }
            if (UnreadFilter.INSTANCE.test(details)) {
                unread++;
            }
        }
        repository.unreadCount = unread;
    }
}
