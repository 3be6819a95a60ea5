package net.synovo.um.android.api.com.weather.utils;

import java.text.Normalizer;

/**
 * Turns place names into plain ASCII for the weather service's URLs ("São Paulo" to
 * "Sao Paulo"): accents are dropped, other non-ASCII characters removed.
 */
public final class AsciiUtils {
	private AsciiUtils() {
	}

	public static String convertNonAscii(String s) {
		if (s == null) {
			return null;
		}
		String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").replaceAll("[^\\x00-\\x7F]", "");
	}
}
