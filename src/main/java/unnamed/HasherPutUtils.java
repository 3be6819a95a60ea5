package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Static forwards to the Hasher put methods. Each returns the sink for chaining, and callers may
 * ignore it.
 */
public final class HasherPutUtils {

	@CanIgnoreReturnValue
	public static PrimitiveSink putBoolean(Hasher hasher, boolean value) {
		return hasher.putBoolean_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putByte(Hasher hasher, byte value) {
		return hasher.putByte_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putByteBuffer(Hasher hasher, ByteBuffer bytes) {
		return hasher.putBytes_4(bytes);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putBytes(Hasher hasher, byte[] bytes) {
		return hasher.putBytes_2(bytes);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putBytesRange(
			Hasher hasher, byte[] bytes, int off, int len) {
		// Feeds len bytes of the array starting at index off.
		return hasher.putBytes_3(bytes, off, len);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putChar(Hasher hasher, char value) {
		return hasher.putChar_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putDouble(Hasher hasher, double value) {
		return hasher.putDouble_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putFloat(Hasher hasher, float value) {
		return hasher.putFloat_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putInt(Hasher hasher, int value) {
		return hasher.putInt_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putLong(Hasher hasher, long value) {
		return hasher.putLong_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putShort(Hasher hasher, short value) {
		return hasher.putShort_2(value);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putString(Hasher hasher, CharSequence chars, Charset charset) {
		// The chars are encoded with the given charset before hashing, unlike putUnencodedChars.
		return hasher.putString_2(chars, charset);
	}

	@CanIgnoreReturnValue
	public static PrimitiveSink putUnencodedChars(Hasher hasher, CharSequence chars) {
		return hasher.putUnencodedChars_2(chars);
	}
}
