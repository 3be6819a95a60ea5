/*
 * Encodes a byte array as standard Base64 text, turning each group of three input bytes into four
 * characters from the 64-character alphabet and padding a trailing one or two bytes with "="
 * marks.
 */
package unnamed;

import java.io.File;

public class Base64Encoder
{
	public static File cacheDir;
	public static boolean initialized;

	/**
	 * Encodes the specified byte array into a String using Base64.
	 *
	 * @param data
	 *            the byte array to encode.
	 * @return A String containing the resulting Base64 encoded characters.
	 */
	public static String encode(byte[] data)
	{
		int start = 0;
		int len = data.length;
		// The capacity is only a starting size; the output needs four characters per three bytes,
		// so the buffer may still grow.
		StringBuffer buf = new StringBuffer(data.length * 3 / 2);

		int end = len - 3;
		int i = start;

		// The loop runs only while at least three bytes remain; for a 5-byte array it handles
		// bytes 0 to 2 and stops at i = 3, leaving two bytes for the tail.
		while (i <= end)
		{
			// Masking with 0x0ff keeps a negative byte such as -1 from sign-extending into the
			// upper bits before the shift.
			int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8) | (((int) data[i + 2]) & 0x0ff);

			buf.append(legalChars.charAt((d >> 18) & 63));
			buf.append(legalChars.charAt((d >> 12) & 63));
			buf.append(legalChars.charAt((d >> 6) & 63));
			buf.append(legalChars.charAt(d & 63));

			i += 3;
		}

		// For an empty array i stays 0 and neither tail branch matches, so the result is an empty
		// string.
		if (i == start + len - 2)
		{
			int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 255) << 8);

			buf.append(legalChars.charAt((d >> 18) & 63));
			buf.append(legalChars.charAt((d >> 12) & 63));
			buf.append(legalChars.charAt((d >> 6) & 63));
			buf.append("=");
		}
		else if (i == start + len - 1)
		{
			int d = (((int) data[i]) & 0x0ff) << 16;

			buf.append(legalChars.charAt((d >> 18) & 63));
			buf.append(legalChars.charAt((d >> 12) & 63));
			buf.append("==");
		}

        // Every alphabet character and "=" is ASCII, so the cast to byte and back returns the same
        // string.
        String encodedStr = buf.toString();

       byte[] encodedByte = new byte[encodedStr.length()];
       for(int x=0; x<encodedByte.length; x++){
            encodedByte[x] = (byte)encodedStr.charAt(x);
       }

       StringBuffer encodedByteString = new StringBuffer();
       for(int x=0; x<encodedByte.length; x++){
            encodedByteString.append((char)encodedByte[x]);
       }

       return encodedByteString.toString();

	}

	private static final String legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789+/";

}
