/*
 * A dial-pad filter over DisplayDetails. An entry passes only if it isn't already among the view
 * model's selected numbers and at least one of its phone numbers starts with the typed prefix.
 */
package unnamed;

import io.reactivex.functions.Predicate;

import java.util.Iterator;

public final class PrefixMatchPredicate implements Predicate {
    public final /* synthetic */ String from;
    public final /* synthetic */ DialPadViewModel on;

    public /* synthetic */ PrefixMatchPredicate(DialPadViewModel dialPadViewModel, String str) {
        this.on = dialPadViewModel;
        this.from = str;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        boolean alreadySelected;
        DialPadViewModel dialPadViewModel = this.on;
        String str = this.from;
        DisplayDetails displayDetails = (DisplayDetails) obj;
        // Holds the lock on the selectedNumbers collection, so the membership check can't
        // interleave with other code changing it under the same lock.
        synchronized (dialPadViewModel.selectedNumbers) {
            alreadySelected = displayDetails.containsId(dialPadViewModel.selectedNumbers);
        }
        boolean matches = false;
        if (alreadySelected) {
            return false;
        }
        // Example: with prefix "07", numbers ["0123", "0789"] match on the second. An empty prefix
        // matches any entry that has at least one number.
        Iterator<String> it = displayDetails.getPhoneNumbers().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (it.next().startsWith(str)) {
                matches = true;
                break;
            }
        }
        return matches;
    }
}
