/*
 * Filters a list of DisplayDetails into a new list for use as an RxJava mapping step, keeping
 * entries that are not confirmed contacts and, depending on filterType, have phone numbers or
 * emails. The input list is only read, and kept entries stay in their original order.
 */
package unnamed;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ChatItemFilter implements Function {
    // 0 keeps entries with phone numbers, 1 keeps entries with emails
    public final int filterType;

    public ChatItemFilter(int filterType) {
        this.filterType = filterType;
    }

    @Override
    public final Object apply(Object obj) {
        int filterType = this.filterType;
        List<DisplayDetails> list = (List<DisplayDetails>) ((List) obj);
        list.size();
        ArrayList arrayList = new ArrayList();
        for (DisplayDetails displayDetails : list) {
            // Null entries and confirmed contacts are dropped; a filterType other than 0 or 1
            // matches nothing, giving an empty list.
            if (displayDetails != null && !displayDetails.isContactConfirmed(true)) {
                if (filterType == 0 && displayDetails.hasPhoneNumbers()) {
                    arrayList.add(displayDetails);
                } else if (filterType == 1 && displayDetails.hasEmails()) {
                    arrayList.add(displayDetails);
                }
            }
        }
        arrayList.size();
        return arrayList;
    }
}
