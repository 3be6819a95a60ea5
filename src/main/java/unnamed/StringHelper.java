/*
 * Two static helpers: readDouble calls JsonStorage.getDouble with its arguments reordered, and
 * concatFive joins five strings with +.
 */
package unnamed;

public final class StringHelper {
    public static double readDouble(final double defaultValue, final JsonStorage jsonStorage, final String key) {
        return jsonStorage.getDouble(key, defaultValue);
    }

    public static String concatFive(String str, final String str2, final String str3, final String str4, final String str5) {
        return str + str2 + str3 + str4 + str5;
    }
}
