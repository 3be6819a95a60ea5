/*
 * Both methods return the multiset's own element set, one typed as SortedSet and one as plain Set.
 */
package unnamed;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class SortedMultisetViews<E> {
    public static <E> SortedSet<E> sortedElementSet(SortedMultiset<E> sortedMultiset) {
        return sortedMultiset.elementSet();
    }

    public static <E> Set<E> elementSet(SortedMultiset<E> sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
