/*
 * Concatenation helpers: null arguments appear as "null", the fragment appears via toString, and
 * ("a", 12, 'x') gives "a12x".
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class Strings {
    public static String concatWithFragment(String input, Fragment fragment, String output) {
        return input + fragment + output;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concatWithChar(String input, int number, char symbol) {
        return input + number + symbol;
    }
}
