/*
 * Orders `CalledCountry` entries by descending `count`, then by ISO code. Entries with an empty or
 * null code sort before entries with one.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.sdk.data.CalledCountry;

import java.util.Comparator;

public final class CalledCountryComparator implements Comparator {
    public static final CalledCountryComparator INSTANCE = new CalledCountryComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        CalledCountry calledCountry = (CalledCountry) obj;
        CalledCountry calledCountry2 = (CalledCountry) obj2;
        // The sign is flipped so higher counts come first: counts 5 and 2 give `compare` 1, and
        // the method returns -1.
        int compare = Integer.compare(calledCountry.count, calledCountry2.count);
        if (compare != 0) {
            return -compare;
        }
        // With equal counts, an empty code ranks lower: codes "" and "DE" return -1, two empty
        // codes return 0, and two non-empty codes compare by `String.compareTo`.
        if (!TextUtils.isEmpty(calledCountry.countryIsoCode)) {
            return TextUtils.isEmpty(calledCountry2.countryIsoCode) ? 1 : calledCountry.countryIsoCode.compareTo(calledCountry2.countryIsoCode);
        }
        if (TextUtils.isEmpty(calledCountry2.countryIsoCode)) {
            return 0;
        }
        return -1;
    }
}
