/*
 * Reads the kotlinx.coroutines.flow.defaultConcurrency system property once at class load, with a
 * default of 16 and an allowed range of 1 to Integer.MAX_VALUE.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class CoroutinesConfig {

    public static final int defaultConcurrency;

    static {
        defaultConcurrency = SystemPropsKt.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
