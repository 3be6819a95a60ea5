/*
 * Converts one-to-one between byte arrays and strings as ISO-8859-1: each byte maps to the char
 * with the same unsigned value, and each char maps back to its low eight bits. The static
 * line-separator lookup has no effect on either method.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class Latin1Codec {
    public static final int ZERO;

    static {
        ZERO = 0;
        // Reads the line separator; the value is not kept.
        Object line;

        try {
            line = AccessController.doPrivileged(new PrivilegedAction<Object>() {
                @Override
                public Object run() {
                    return System.getProperty("line.separator");
                }
            });
        } catch (Exception e) {
            try {
                line = String.format("%n");
            } catch (Exception ex0) {
            }
        }
    }

    public static String decode(byte[] bytes) {
        int size = bytes.length;
        char[] c = new char[size];
        int i = 0;
        while (i != size) {
            // Masking with 255 turns negative bytes into chars 128 to 255; for example, byte -23
            // becomes char 233.
            c[i] = (char) ((bytes[i]&255));
            i = i+1;
        }
        return new String(c);
    }

    public static byte[] encode(String str) {
        int i = str.length();
        byte[] bytes = new byte[i];
        int j = 0;
        while (j != i) {
            // The cast keeps only the low eight bits, so chars above 255 lose data; for example,
            // char 256 becomes byte 0.
            bytes[j] = (byte) str.charAt(j);
            j = j+1;
        }
        return bytes;
    }
}
