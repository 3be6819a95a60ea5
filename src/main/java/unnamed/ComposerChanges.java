/*
 * Typed static wrappers let callers ask a Compose Composer whether a value differs from the one it
 * recorded at the current slot, with one method per primitive type plus one for Object. The marker
 * methods take no arguments and have empty bodies, so calling them does nothing beyond carrying
 * their annotations.
 */
package unnamed;

import androidx.compose.runtime.ComposeCompilerApi;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.InternalComposeApi;

public final class ComposerChanges {

	static {
		Composer.Companion companion = Composer.Companion_2;
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedByte(Composer composer, byte value) {
		// Each wrapper calls the matching typed overload of changed, so primitives reach the
		// composer without boxing; the result is true when the value differs from the stored one.
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedChar(Composer composer, char value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedDouble(Composer composer, double value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedFloat(Composer composer, float value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedInt(Composer composer, int value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedLong(Composer composer, long value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedShort(Composer composer, short value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedBoolean(Composer composer, boolean value) {
		return composer.changed(value);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static boolean changedObject(Composer composer, Object instance) {
		// Objects go through the general overload, which compares with the stored value by
		// equality.
		return composer.changed(instance);
	}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static void compilerMarkerM() {}

	/**
	 * @suppress
	 */
	@InternalComposeApi
	public static void internalMarkerK() {}

	/**
	 * @suppress
	 */
	@InternalComposeApi
	public static void internalMarkerL() {}

	/**
	 * @suppress
	 */
	@ComposeCompilerApi
	public static void compilerMarkerJ() {}

	/**
	 * Empty body; only the annotation sets it apart.
	 */
	@ComposeCompilerApi
	public static void compilerMarkerN() {}

	@ComposeCompilerApi
	public static void compilerMarkerO() {}

	@InternalComposeApi
	public static void internalMarkerP() {}

	@ComposeCompilerApi
	public static void compilerMarkerQ() {}

	@ComposeCompilerApi
	public static void compilerMarkerR() {}

}
