/*
 * Three small static helpers: one appends a float and a character to a builder and returns the
 * builder's whole text, one maps 1 through 16 to the letters a through p, and one records a key
 * mapping in a Flutter keyboard map.
 */
package unnamed;

import io.flutter.embedding.android.KeyboardMap$1;

public final class KeyCodeNames {
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String keyLabel(int length) {
        switch (length) {
            case 1: return "a";
            case 2: return "b";
            case 3: return "c";
            case 4: return "d";
            case 5: return "e";
            case 6: return "f";
            case 7: return "g";
            case 8: return "h";
            case 9: return "i";
            case 10: return "j";
            case 11: return "k";
            case 12: return "l";
            case 13: return "m";
            case 14: return "n";
            case 15: return "o";
            case 16: return "p";
            // Any other value, including 0 or 17, throws a NullPointerException, because that is
            // what throw null raises.
            default: throw null;
        }
    }

    public static Long putKeyMapping(long keyCode, KeyboardMap$1 keyboardMap, Long l, long keyComposed) {
        // Maps l to keyCode in the map, then returns keyComposed rather than the result of put.
        keyboardMap.put(l, keyCode);
        return keyComposed;
    }
}
