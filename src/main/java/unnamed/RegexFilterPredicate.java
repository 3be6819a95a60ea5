/*
 * Rx predicate that keeps a DisplayDetails contact when its display name is not empty and the
 * first pattern finds a match in its trimmed first, family or display name. Otherwise, when the
 * second pattern is set, the contact is kept if that pattern finds a match in any non-empty phone
 * number or, for address-book contacts, in that number's label. Every other contact is rejected.
 */
package unnamed;

import android.text.TextUtils;

import io.reactivex.functions.Predicate;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The two fields are typed by use: two Patterns for the contact filter. (A media3 analytics
 * listener lambda that the shrinker had merged in here stays with media3.)
 */
public final class RegexFilterPredicate implements Predicate {
    public final Object titlePattern;
    public final Object tagPattern;

    public RegexFilterPredicate(Object titlePattern, Object tagPattern) {
        this.titlePattern = titlePattern;
        this.tagPattern = tagPattern;
    }

    @Override // io.reactivex.functions.Predicate
    public boolean test(Object obj) {
        // The fields are cast on each call, so they must hold Pattern instances or null, or test
        // throws ClassCastException.
        Pattern pattern = (Pattern) this.titlePattern;
        Pattern pattern2 = (Pattern) this.tagPattern;
        DisplayDetails contactInfo = (DisplayDetails) obj;
        boolean matches = true;
        if (TextUtils.isEmpty(contactInfo.getDisplayName()) || (((contactInfo.getFirstName() == null || !pattern.matcher(contactInfo.getFirstName().trim()).find()) && (contactInfo.getFamilyName() == null || !pattern.matcher(contactInfo.getFamilyName().trim()).find())) && (contactInfo.getDisplayName() == null || !pattern.matcher(contactInfo.getDisplayName().trim()).find()))) {
            if (pattern2 != null) {
                // Example: empty display name, second pattern "555", numbers "" and "555-0100":
                // the empty entry is skipped, the second one matches, and the contact is kept.
                Iterator<String> it = contactInfo.getPhoneNumbers().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    if (TextUtils.isEmpty(next)) {
                        continue;
                    }
                    if (!pattern2.matcher(next).find()) {
                        if (contactInfo.addressBookContact == null) {
                            continue;
                        }
                        String label = contactInfo.getLabelForNumber(next);
                        if (TextUtils.isEmpty(label) || !pattern2.matcher(label).find()) {
                            continue;
                        }
                    }
                    return matches;
                }
            }
            matches = false;
        }
        return matches;
    }
}
