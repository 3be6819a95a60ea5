package unnamed;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Promo lookup step; kind selects the work. Kind 1: the value is the Single that the promo mapper
 * built for a validation result, and it is passed on as the source to flatten, so the observer gets
 * that Single's result.
 */
public final class PromoLookupCallback implements Function<Object, SingleSource<?>> {
    public final Object target;
    public final int kind;

    public PromoLookupCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public SingleSource<?> apply(Object value) {
        if (kind == 1) {
            return (SingleSource<?>) value;
        }
        throw new IllegalStateException("unknown kind " + kind);
    }
}
