package unnamed;

import io.reactivex.functions.Predicate;

/** Conditions on the invite screen's merged contact and config lookup. */
public final class LookupPredicates {
    private LookupPredicates() {
    }

    /** The lookup is complete once both the contact and the invite config have arrived. */
    public static final Predicate<Object> UNTIL_COMPLETE = item -> {
        InviteViewModel.LookupState state = (InviteViewModel.LookupState) item;
        return state.contact != null && state.invite != null;
    };
}
