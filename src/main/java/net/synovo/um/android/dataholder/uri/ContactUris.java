package net.synovo.um.android.dataholder.uri;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Content URIs of the older app's contact table, one table per signed-in account:
 * content://AUTHORITY/contacts/&lt;account key&gt;. The key is the one IdtApplication hands out
 * (getContactsKey, getContactUriPath, getCustomerId, ...); a key that is itself a content URI or
 * an authority is used as given.
 */
public final class ContactUris {
	public static final String AUTHORITY = "net.synovo.um.android.bossrevapp.dataholder";
	public static final String PATH = "contacts";

	private ContactUris() {
	}

	public static Uri getContentUri(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (key.startsWith("content://")) {
			return Uri.parse(key);
		}
		return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(PATH).appendPath(key).build();
	}

	public static Uri getContactsUri(String key) { return getContentUri(key); }
	public static Uri getUri(String key) { return getContentUri(key); }
	public static Uri forAccount(String key) { return getContentUri(key); }
	public static Uri buildUri(String key) { return getContentUri(key); }
	public static Uri build(String key) { return getContentUri(key); }

	/** The contacts URI under the given provider authority (content://authority/contacts). */
	public static Uri a(String authority) {
		if (TextUtils.isEmpty(authority)) {
			return null;
		}
		return new Uri.Builder().scheme("content").authority(authority).appendPath(PATH).build();
	}
}
