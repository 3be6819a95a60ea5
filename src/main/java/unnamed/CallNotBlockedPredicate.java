package unnamed;

import com.obnezo.calling.model.Call;
import com.obnezo.sdk.data.Contact;

import io.reactivex.functions.Predicate;

/* Passes a call only when none of its participants is a blocked contact */
public class CallNotBlockedPredicate implements Predicate {
    public final CallPushHandler parent;

    public CallNotBlockedPredicate(CallPushHandler parent) {
        this.parent = parent;
    }

    @Override
    public boolean test(Object o) throws Exception {
        // The participants array must not be null, and an empty array passes. A participant with
        // no matching contact counts as not blocked.
        String[] participants = ((Call) o).participants;
        boolean allParticipantsNotBlocked = true;
        for (String participant : participants) {
            /* Stop as soon as one of the participants is blocked */
            Contact contact = this.parent.contactController.findContact(participant);
            if (contact != null && contact.isBlocked()) {
                allParticipantsNotBlocked = false;
                break;
            }
        }
        return allParticipantsNotBlocked;
    }

}
