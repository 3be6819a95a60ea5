package net.synovo.um.android.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Favourite contacts of the older screens: a favourite is a starred contact of the phone's
 * contacts (ContactsContract STARRED); after a change the favourites table is synced (action ASFH,
 * FavoriteService). The order the user gave them is kept in "IDT_FAV_ORDER" as
 * savePostion_size and savePostion__key_&lt;i&gt; = contact id.
 */
public final class FavoritesHelper {
	static final String ORDER_PREFS = "IDT_FAV_ORDER";
	private static final FavoritesHelper INSTANCE = new FavoritesHelper();

	private FavoritesHelper() {
	}

	public static FavoritesHelper getInstance() {
		return INSTANCE;
	}

	/** Stars (favorite 1) or unstars (0) the contact with contactId, else the one with lookupKey. */
	public static boolean setFavorite(Context context, String contactId, String lookupKey, int favorite) {
		if (context == null || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookupKey))) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.STARRED, favorite == 1 ? 1 : 0);
		int rows = 0;
		try {
			if (!TextUtils.isEmpty(contactId)) {
				rows = context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
						ContactsContract.Contacts._ID + " = ?", new String[]{contactId});
			}
			if (rows == 0 && !TextUtils.isEmpty(lookupKey)) {
				Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
				rows = context.getContentResolver().update(uri, values, null, null);
			}
		} catch (RuntimeException e) {
			// no WRITE_CONTACTS permission
			Log.w("FavoritesHelper", "setFavorite: " + e);
			return false;
		}
		if (rows > 0) {
			AnalyticsHelper helper = AnalyticsHelper.getInstance(context);
			if (helper != null) {
				helper.startSync("ASFH");
			}
		}
		return rows > 0;
	}

	/** Applies the checked state of each contact id (true = favourite). */
	public static void applyFavorites(Context context, Map<String, Boolean> checkedStates) {
		if (context == null || checkedStates == null) {
			return;
		}
		for (Map.Entry<String, Boolean> e : checkedStates.entrySet()) {
			setFavorite(context, e.getKey(), null, Boolean.TRUE.equals(e.getValue()) ? 1 : 0);
		}
	}

	/** The number of starred contacts; 0 when they can't be read. */
	public static int getFavoriteCount(Context context) {
		if (context == null) {
			return 0;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[]{ContactsContract.Contacts._ID}, ContactsContract.Contacts.STARRED + " = 1", null, null);
			return cursor != null ? cursor.getCount() : 0;
		} catch (RuntimeException e) {
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Stores the favourites' order: contact ids from position start on. */
	public static void saveFavoritesOrder(Context context, List<String> contactIds, int start) {
		if (context == null || contactIds == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(ORDER_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (start <= 0) {
			editor.clear();
		}
		int size = Math.max(0, start) + contactIds.size();
		editor.putInt("savePostion_size", size);
		for (int i = 0; i < contactIds.size(); i++) {
			editor.putString("savePostion__key_" + (Math.max(0, start) + i), contactIds.get(i));
		}
		editor.apply();
	}
}
