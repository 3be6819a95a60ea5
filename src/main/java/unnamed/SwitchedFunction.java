/*
 * Function whose behavior is chosen by kind: 0 passes target as a DynamicScheme, together with the
 * input DynamicColor, to DynamicColor.e. Any other kind passes target as a Comparator, together
 * with the input Multiset, to ImmutableSortedMultiset.f.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.Multiset;

import java.util.Comparator;
import java.util.function.Function;

public final class SwitchedFunction implements Function {
    public final int kind;
    /**
     * Its type must match kind, or the cast in apply throws ClassCastException.
     */
    public final Object target;

    public SwitchedFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return DynamicColor.e((DynamicScheme) this.target, (DynamicColor) obj);
            default:
                return ImmutableSortedMultiset.f((Comparator) this.target, (Multiset) obj);
        }
    }
}
