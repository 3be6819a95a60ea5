/*
 * Holds two shared constants: the language codes de, en, es and fr for membership checks, and one
 * PaymentUtils built from fixed numeric arguments.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class LocaleConfig {

    public static final Set<String> supportedLocales = new HashSet<>(Arrays.asList("de", "en", "es", "fr"));

    public static final PaymentUtils retryPolicy = new PaymentUtils(
            30_000L,
            1,
            500F,
            600_000L
    );
}
