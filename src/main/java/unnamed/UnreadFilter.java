package unnamed;

import io.reactivex.functions.Predicate;

/** Passes the entries whose conversation has unread items. */
public final class UnreadFilter implements Predicate<DisplayDetails> {
    public static final UnreadFilter INSTANCE = new UnreadFilter();

    @Override
    public boolean test(DisplayDetails details) {
        return details.conversation != null && details.conversation.getNrUnread() > 0;
    }
}
