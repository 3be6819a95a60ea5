/*
 * Concatenates three strings with no separator and passes them to logger.a, with str4 as the first
 * argument.
 */
package unnamed;

public final class EventLogger {
    public static void reportEvent(String str, String str2, String str3, com.applovin.impl.sdk.t logger, String str4) {
        logger.a(str4, str + str2 + str3);
    }
}
