/*
 * Joins a string, an int and a string with Java concatenation; a null string becomes "null".
 */
package unnamed;

public final class StringUtils {
    public static String concat(String str, int i, String str2) {
        return str + i + str2;
    }
}
