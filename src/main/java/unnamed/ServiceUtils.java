/*
 * Helpers for trimming a string from both ends and for iterating a fixed set of exception
 * handlers.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceUtils {

	public static String substringTrimmed(String s, int rightEscapeCount, int leftEscapeCount) {
		// The right count is the second argument. For example, ("[ab]", 1, 1) gives substring(1,
		// 3) = "ab". Counts larger than the length throw.
		return s.substring(leftEscapeCount, s.length() - rightEscapeCount);
	}

	/**
	 * The iterator always yields exactly one PreHandlerExceptionHandler.
	 */
	public static Iterator<ExceptionHandler> serviceIterator() {
		try {
			return Arrays.asList(
					new ExceptionHandler[]{new PreHandlerExceptionHandler()})
					.iterator();
		} catch (Throwable e) {
			throw new ServiceConfigurationError(e.getMessage(), e);
		}
	}
}
