package net.synovo.um.android.dataholder.uri;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Content URIs of the older app's call-attempt (call record) table, one per signed-in account:
 * content://ContactUris.AUTHORITY/callattempts/&lt;account key&gt;.
 */
public final class CallAttemptUri {
	public static final String PATH = "callattempts";

	private CallAttemptUri() {
	}

	public static Uri getContentUri(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (key.startsWith("content://")) {
			return Uri.parse(key);
		}
		return new Uri.Builder().scheme("content").authority(ContactUris.AUTHORITY).appendPath(PATH).appendPath(key).build();
	}

	public static Uri forAccount(String key) { return getContentUri(key); }
	public static Uri forUser(String key) { return getContentUri(key); }
	public static Uri buildUri(String key) { return getContentUri(key); }
	public static Uri build(String key) { return getContentUri(key); }
	public static Uri getUri(String key) { return getContentUri(key); }
	public static Uri getCallAttemptsUri(String key) { return getContentUri(key); }
}
