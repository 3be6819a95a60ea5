/*
 * Wraps a call to com.applovin.impl.sdk.ad.b.L as a Function that casts its input to wl, and adds
 * a helper that writes a list and a char into a builder.
 */
package unnamed;

import androidx.arch.core.util.Function;

import java.util.List;

public final class AdFunction implements Function {

    public static final AdFunction INSTANCE = new AdFunction();

    /**
     * Mutates the caller's builder: with "x", [1, 2] and ',' it returns "x[1, 2],".
     */
    public static String appendAndToString(StringBuilder builder, List list, char c) {
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    @Override
    public final Object apply(Object obj) {
        return com.applovin.impl.sdk.ad.b.L((com.applovin.impl.wl) obj);
    }
}
