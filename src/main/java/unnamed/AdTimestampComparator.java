/*
 * Sorts AdModel objects newest first: compare swaps its arguments, so the larger localTimestamp
 * comes first.
 */
package unnamed;

import com.obnezo.app.ads.models.AdModel;

import java.util.Comparator;

public final class AdTimestampComparator implements Comparator {
    public static final AdTimestampComparator INSTANCE = new AdTimestampComparator();

    @Override
    public final int compare(Object first, Object second) {
        return Long.compare(((AdModel) second).localTimestamp, ((AdModel) first).localTimestamp);
    }
}
