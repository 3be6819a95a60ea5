/*
 * A shared, stateless predicate that returns whatever PredicateUtils.isNull reports for the given
 * object, reused through INSTANCE.
 */
package unnamed;

import androidx.core.util.Predicate;

/**
 * @see PredicateUtils#isNull
 */
public final class ObjectPredicate implements Predicate<Object> {
    public static final ObjectPredicate INSTANCE = new ObjectPredicate();

    @Override
    public boolean test(Object object) {
        return PredicateUtils.isNull(object);
    }

}
