/*
 * Predicate that tests an object against the value captured at construction, comparing them with
 * PredicateUtils.objectsEqual.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class EqualsPredicate implements Predicate {

    public final Object value;

    public EqualsPredicate(Object o) {
        this.value = o;
    }

    @Override
    public boolean test(Object obj) {
        return PredicateUtils.objectsEqual(value, obj);
    }

}
