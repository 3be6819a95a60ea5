package net.synovo.um.android.api.com.util;

import java.util.ArrayList;

/**
 * The verification-SMS formats of LoginData ("vsms"): entries separated by ';', each
 * "shortCode:marker:offset:length". shortCode "*" accepts any sender; the code is the run of
 * `length` digits found `offset` characters after the marker text (the whole body when the
 * marker is empty).
 */
public class VSMSFormats {

	static class Format {
		String shortCode = "*";
		String marker = "";
		int offset = 0;
		int length = 0;

		public String toString() {
			return shortCode + ":" + marker + ":" + offset + ":" + length;
		}
	}

	final ArrayList<Format> formats = new ArrayList<Format>();

	public VSMSFormats() {
	}

	public VSMSFormats(String vsmsFormat) {
		if (vsmsFormat == null) {
			return;
		}
		for (String entry : vsmsFormat.split(";")) {
			if (entry.trim().isEmpty()) {
				continue;
			}
			String[] parts = entry.split(":", -1);
			Format f = new Format();
			if (parts.length > 0 && !parts[0].trim().isEmpty()) f.shortCode = parts[0].trim();
			if (parts.length > 1) f.marker = parts[1];
			try {
				if (parts.length > 2) f.offset = Integer.parseInt(parts[2].trim());
				if (parts.length > 3) f.length = Integer.parseInt(parts[3].trim());
			} catch (NumberFormatException e) {
				Logger.log("VSMSFormats:bad entry:" + entry, Logger.LOG_WARNING);
			}
			formats.add(f);
		}
	}

	static boolean senderMatches(Format f, String sender) {
		if ("*".equals(f.shortCode)) {
			return true;
		}
		if (sender == null) {
			return false;
		}
		String digits = sender.replaceAll("[^0-9A-Za-z]", "");
		return digits.equalsIgnoreCase(f.shortCode.replaceAll("[^0-9A-Za-z]", ""));
	}

	public boolean matchesShortCode(String sender) {
		for (Format f : formats) {
			if (senderMatches(f, sender)) {
				return true;
			}
		}
		return false;
	}

	/** The code in body for the first format that matches sender and text, else null. */
	public String matchesMessageText(String sender, String body) {
		if (body == null) {
			return null;
		}
		for (Format f : formats) {
			if (!senderMatches(f, sender)) {
				continue;
			}
			int start = 0;
			if (f.marker != null && !f.marker.isEmpty()) {
				int idx = body.indexOf(f.marker);
				if (idx < 0) {
					continue;
				}
				start = idx + f.marker.length();
			}
			start = Math.min(body.length(), start + Math.max(0, f.offset));
			StringBuilder code = new StringBuilder();
			for (int i = start; i < body.length(); i++) {
				char c = body.charAt(i);
				if (Character.isDigit(c)) {
					code.append(c);
					if (f.length > 0 && code.length() == f.length) {
						break;
					}
				} else if (code.length() > 0) {
					break;
				}
			}
			if (code.length() > 0 && (f.length <= 0 || code.length() == f.length)) {
				return code.toString();
			}
		}
		return null;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Format f : formats) {
			sb.append(f).append(';');
		}
		return sb.toString();
	}
}
