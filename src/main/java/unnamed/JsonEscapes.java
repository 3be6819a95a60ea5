/*
 * Fills two static lookup tables once, at class load. escapeChars maps an escape letter to the
 * character it stands for, and tokenKinds assigns a class number to selected character codes below
 * 126.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.JvmField;

public final class JsonEscapes {
    public static final JsonEscapes INSTANCE = new JsonEscapes();
    @JvmField
    public static final char[] escapeChars = new char[117];
    @JvmField
    public static final byte[] tokenKinds = new byte[126];

    static {
        int i = 0;
        int index = 0;
        do {
            int i2 = index + 1;
            INSTANCE.setEscape(index, 'u');
            index = i2;
        } while (index <= 31);
        INSTANCE.setEscape(8, 'b');
        INSTANCE.setEscape(9, 't');
        INSTANCE.setEscape(10, 'n');
        INSTANCE.setEscape(12, 'f');
        INSTANCE.setEscape(13, 'r');
        INSTANCE.setEscape(47, '/');
        INSTANCE.setEscape(34, '\"');
        INSTANCE.setEscape(92, '\\');
        Objects.requireNonNull(INSTANCE);
        // token class per character; 127 marks the remaining control characters
        while (true) {
            // The loop breaks after writing index 32, so indices 0 through 32 all start at 127 and
            // the assignments below overwrite 9, 10, 13 and 32.
            int i4 = i + 1;
            tokenKinds[i] = 127;
            if (i4 > 32) {
                break;
            }
            i = i4;
        }
        tokenKinds[9] = 3;
        tokenKinds[10] = 3;
        tokenKinds[13] = 3;
        tokenKinds[32] = 3;
        tokenKinds[44] = 4;
        tokenKinds[58] = 5;
        tokenKinds[123] = 6;
        tokenKinds[125] = 7;
        tokenKinds[91] = 8;
        tokenKinds[93] = 9;
        tokenKinds[34] = 1;
        tokenKinds[92] = 2;
    }

    /**
     * Stores by escape letter: setEscape(10, 'n') writes escapeChars['n'] = (char) 10, while calls
     * with 'u' write nothing.
     */
    public final void setEscape(int i, char c) {
        if (c != 'u') {
            escapeChars[c] = (char) i;
        }
    }
}
