/*
 * Static argument and state checks plus a null-safe equality test, that test also offered as an
 * RxJava BiPredicate. The require methods return their input so they can be used inline.
 */
package unnamed;

import io.reactivex.functions.BiPredicate;

public final class Preconditions {
    public static final BiPredicate<Object, Object> EQUALS_PREDICATE = new ObjectEqualsPredicate();

    public static boolean objectsEqual(Object first, Object second) {
        // Identity first, so two nulls are equal; a null first argument with a non-null second is
        // unequal without calling equals.
        if(first == second || first != null && first.equals(second)) {
            return true;
        }

        return false;
    }

    /** A component builder's check that a required module was set; the message names its type. */
    public static void checkNotNull(Object value, Class<?> type) {
        if (value == null) {
            // For an anonymous or local class getCanonicalName gives null, so the message reads
            // "null must be set".
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static int requirePositiveInt(int value, String name) {
        // Zero is rejected too; value 0 with name "count" gives "count > 0 required but it was 0".
        if(value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }

        return value;
    }

    public static long requirePositiveLong(long value, String name) {
        if(value <= 0L) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        }

        return value;
    }

    public static final class ObjectEqualsPredicate implements BiPredicate<Object, Object> {
        @Override
        public boolean test(Object first, Object second) {
            return Preconditions.objectsEqual(first, second);
        }
    }
}
