package unnamed;

import io.reactivex.functions.Predicate;

public final class ItemFilter implements Predicate {
    public final boolean requireContent;

    public ItemFilter(boolean requireContent) {
        this.requireContent = requireContent;
    }

    /**
     * Keeps only items that are not deleted, hidden, blocked or system. When requireContent is
     * set, the address-book content must also be non-null. Any item that is not a DisplayDetails throws
     * ClassCastException.
     */
    @Override
    public final boolean test(Object item) {
        boolean requireContent = this.requireContent;
        DisplayDetails details = (DisplayDetails) item;
        return !details.isDeleted() && !details.isHidden() && !details.isBlocked() && !details.isSystem()
                && (!requireContent || details.addressBookContact != null);
    }
}
