/*
 * Static helpers for androidx Predicate. and, or and negate wrap predicates in combinator objects,
 * and testAnd, testOr and testNegate evaluate them with short-circuiting. isEqualTo picks a null
 * check or an equals check depending on its argument.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils<T> {
    @SuppressLint({"MissingNullability"})
    public static Predicate andPredicate(Predicate predicate, @SuppressLint({"MissingNullability"}) Predicate predicate2) {
        // Only the second predicate is null-checked; when reached through a predicate's and
        // method, the first is that predicate itself.
        Objects.requireNonNull(predicate2);
        return new AndPredicate(predicate, predicate2);
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate negatePredicate(Predicate predicate) {
        return new PredicateWrapper(predicate);
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate orPredicate(Predicate predicate, @SuppressLint({"MissingNullability"}) Predicate predicate2) {
        Objects.requireNonNull(predicate2);
        return new CombinedPredicate(predicate, predicate2);
    }

    public static boolean testAnd(Predicate predicate, Predicate predicate2, Object obj) {
        // predicate2 runs only if predicate returns true. In testOr below it runs only if
        // predicate returns false.
        return predicate.test(obj) && predicate2.test(obj);
    }

    public static boolean testNegate(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }

    public static boolean testOr(Predicate predicate, Predicate predicate2, Object obj) {
        return predicate.test(obj) || predicate2.test(obj);
    }

    @SuppressLint({"MissingNullability"})
    public static <T> Predicate<T> isEqualTo(@SuppressLint({"MissingNullability"}) Object obj) {
        // Choosing by null here means an EqualsPredicate always holds a non-null target.
        return obj == null ? ObjectPredicate.INSTANCE : new EqualsPredicate(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean objectsEqual(Object obj, Object obj2) {
        // obj must be non-null, since the check calls obj's own equals.
        return obj.equals(obj2);
    }

    @SuppressLint({"MissingNullability"})
    public static <T> Predicate<T> notPredicate(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        return (Predicate<T>) predicate.negate();
    }
}
