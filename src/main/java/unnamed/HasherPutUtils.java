/*
 * Static helpers that each pass one value to the matching put method of a Guava Hasher and return
 * that method's result as a PrimitiveSink. Guava returns the same hasher, so calls can be chained,
 * and the annotation lets callers drop the result. The order of calls decides the bytes that get
 * hashed.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class HasherPutUtils {

	@CanIgnoreReturnValue
	public static PrimitiveSink putBoolean(Hasher hasher, boolean value) {
		return hasher.putBoolean(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putByte(Hasher hasher, byte value) {
		return hasher.putByte(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putByteBuffer(Hasher hasher, ByteBuffer bytes) {
		// Consumes the buffer's remaining bytes, so its position equals its limit afterwards.
		return hasher.putBytes(bytes);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes) {
		return hasher.putBytes(bytes);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putBytesRange(
			Hasher hasher, byte[] bytes, int off, int len) {
		// off and len must lie within the array, or IndexOutOfBoundsException is thrown.
		return hasher.putBytes(bytes, off, len);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putChar(Hasher hasher, char value) {
		return hasher.putChar(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putDouble(Hasher hasher, double value) {
		return hasher.putDouble(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putFloat(Hasher hasher, float value) {
		return hasher.putFloat(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putInt(Hasher hasher, int value) {
		return hasher.putInt(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putLong(Hasher hasher, long value) {
		return hasher.putLong(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putShort(Hasher hasher, short value) {
		return hasher.putShort(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putString(Hasher hasher, CharSequence chars, Charset charset) {
		// The text is encoded with the charset first, so the same text hashes differently under
		// UTF-8 and UTF-16.
		return hasher.putString(chars, charset);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence chars) {
		// Each char's UTF-16 value is fed as is, with no charset encoding.
		return hasher.putUnencodedChars(chars);
	}
}
