/*
 * Function whose behaviour is picked by index. Index 0 passes a DynamicScheme to
 * MaterialDynamicColors.p0, index 1 passes it to q0, and any other index builds an ImmutableList
 * from an ImmutableList.Builder. The three shared constants cover these three cases.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableList;

import java.util.function.Function;

public final class MaterialColorFunction2 implements Function {
    public static final MaterialColorFunction2 PRIMARY_TONE = new MaterialColorFunction2(0);
    public static final MaterialColorFunction2 SECONDARY_TONE = new MaterialColorFunction2(1);
    public static final MaterialColorFunction2 BUILDER = new MaterialColorFunction2(2);
    public final int index;

    public MaterialColorFunction2(int index) {
        this.index = index;
    }

    @Override
    public final Object apply(Object object) {
        switch (this.index) {
            case 0: {
                return MaterialDynamicColors.p0((DynamicScheme)object);
            }
            case 1: {
                return MaterialDynamicColors.q0((DynamicScheme)object);
            }
        }
        // Index 2, and any other value that is neither 0 nor 1, reaches here; the argument must
        // then be an ImmutableList.Builder.
        return ((ImmutableList.Builder)object).build();
    }
}
