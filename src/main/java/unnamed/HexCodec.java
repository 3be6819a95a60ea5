package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import org.bouncycastle.util.encoders.EncoderException;

public class HexCodec {
    /**
     * used to build output as Hex
     */
    public static final HexAlphabet ENCODER = new HexAlphabet();

    /**
     * encode the input data producing a Hex encoded byte array.
     *
     * @return a byte array containing the Hex encoded data.
     */
    public static byte[] encode(byte[] data, int off, int length) {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        try {
            HexAlphabet hex = ENCODER;
            Objects.requireNonNull(hex);
            // each input byte becomes two hex digits, so 36 bytes fill the 72-byte buffer
            byte[] buf = new byte[72];
            // A length of zero or less yields an empty array.
            while (length > 0) {
                // Works in chunks of up to 36 bytes, e.g. 100 bytes gives 36, 36 and 28, for 200
                // output bytes.
                int chunk = Math.min(36, length);
                int end = chunk + off;
                int pos = 0;
                for (; off < end; off++) {
                    // Masking keeps negative bytes in 0 to 255 so table lookups stay in range; the
                    // high nibble comes first.
                    int value = data[off] & 0xff;
                    byte[] table = hex.table;
                    buf[pos++] = table[value >>> 4];
                    buf[pos++] = table[value & 0xf];
                }
                bOut.write(buf, 0, pos);
                length -= chunk;
                off = end;
            }
        } catch (Exception e) {
            // Any failure, including an off or length past the array, is rethrown as
            // EncoderException.
            throw new EncoderException("exception encoding Hex string: " + e.getMessage(), e);
        }
        return bOut.toByteArray();
    }

    /**
     * Hex encode the byte data and return it as a string.
     *
     * @return the Hex encoded data as a string.
     */
    public static String encodeToString(byte[] data) {
        // A null array throws NullPointerException here.
        return Latin1Codec.decode(encode(data, 0, data.length));
    }

}
