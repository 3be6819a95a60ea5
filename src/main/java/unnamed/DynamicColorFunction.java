/*
 * Function that turns a DynamicScheme into the result of MaterialDynamicColors.b1 or
 * MaterialDynamicColors.P, chosen by kind; the two shared instances cover kind 0 and kind 1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {

    public static final DynamicColorFunction b1Mapper = new DynamicColorFunction(0);
    public static final DynamicColorFunction pMapper = new DynamicColorFunction(1);


    public final int kind;

    public DynamicColorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {

        Object result =

            switch (kind) {

                case 0 -> MaterialDynamicColors.b1((DynamicScheme)input);

                // Any kind other than 0 lands here, and input that is not a DynamicScheme throws
                // ClassCastException.
                default -> MaterialDynamicColors.P((DynamicScheme)input);

            };

        return result;

    }

}
