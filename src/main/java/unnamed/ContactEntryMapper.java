package unnamed;

import io.reactivex.functions.Function;

/**
 * One call history entry: the callee's details as the contact lookup found them. A blocked callee
 * is shown as an unknown entry unless all entries are asked for.
 */
public final class ContactEntryMapper implements Function<DisplayDetails, DisplayDetails> {

    public final boolean includeAll;

    public ContactEntryMapper(boolean includeAll) {
        this.includeAll = includeAll;
    }

    @Override
    public DisplayDetails apply(DisplayDetails details) {
        if (!includeAll && !details.isEmpty() && details.isBlocked()) {
            return new DisplayDetails();
        }
        return details;
    }
}
