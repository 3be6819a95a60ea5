package net.synovo.um.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unread state of the recent-calls list and the ids of the call attempts this app placed, kept in
 * the preferences "IDT_RECENT_UNREAD". An unread entry is keyed by buildKey(number, call type,
 * start date) and holds its unread count; marking a call or a number read removes its entries.
 */
public final class ApiCallIdHelper {
	static final String PREFS = "IDT_RECENT_UNREAD";
	static final String CALL_ATTEMPT_IDS = "callAttemptIds";
	static final String UNREAD_PREFIX = "unread:";

	private ApiCallIdHelper() {
	}

	static SharedPreferences prefs(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	// ------------------------------------------------------------ call attempts of this app

	/** Ids of the call attempts placed from this app (restrict mode imports only these). */
	public static ArrayList<String> getCallAttemptIds(Context context) {
		if (context == null) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(prefs(context).getStringSet(CALL_ATTEMPT_IDS, new HashSet<String>()));
	}

	public static void addCallAttemptId(Context context, String callAttemptId) {
		if (context == null || TextUtils.isEmpty(callAttemptId)) {
			return;
		}
		Set<String> ids = new HashSet<String>(prefs(context).getStringSet(CALL_ATTEMPT_IDS, new HashSet<String>()));
		ids.add(callAttemptId);
		prefs(context).edit().putStringSet(CALL_ATTEMPT_IDS, ids).apply();
	}

	// ------------------------------------------------------------ unread counts

	public static String buildKey(String number, Object callType, Object startDate) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		return PhoneNumberHelper.normalize(number) + "|" + callType + "|" + startDate;
	}

	public static String buildCallKey(String number, Object callType, Object startDate) {
		return buildKey(number, callType, startDate);
	}

	public static int getUnreadCount(Context context, String number, Object callType, Object startDate) {
		String key = buildKey(number, callType, startDate);
		return context == null || key == null ? 0 : prefs(context).getInt(UNREAD_PREFIX + key, 0);
	}

	public static void addUnread(Context context, String number, Object callType, Object startDate) {
		String key = buildKey(number, callType, startDate);
		if (context == null || key == null) {
			return;
		}
		SharedPreferences p = prefs(context);
		p.edit().putInt(UNREAD_PREFIX + key, p.getInt(UNREAD_PREFIX + key, 0) + 1).apply();
	}

	/** Marks one call read (the caller passes number, start date, call type). */
	public static void markCallsRead(Context context, String number, Object startDate, Object callType) {
		String key = buildKey(number, callType, startDate);
		if (context != null && key != null) {
			prefs(context).edit().remove(UNREAD_PREFIX + key).apply();
		}
	}

	public static void clearUnread(Context context, String number, Object startDate, Object callType) {
		markCallsRead(context, number, startDate, callType);
	}

	public static void deleteCall(Context context, String number, Object startDate, Object callType) {
		markCallsRead(context, number, startDate, callType);
	}

	public static void deleteCallRecords(Context context, String number, Object startDate, Object callType) {
		markCallsRead(context, number, startDate, callType);
	}

	/** Marks every call read. */
	public static void markCallsRead(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs(context).edit();
		for (String key : prefs(context).getAll().keySet()) {
			if (key.startsWith(UNREAD_PREFIX)) {
				editor.remove(key);
			}
		}
		editor.apply();
	}

	/** Marks every call with number read. */
	public static void markNumberRead(Context context, String number) {
		if (context == null || TextUtils.isEmpty(number)) {
			return;
		}
		String prefix = UNREAD_PREFIX + PhoneNumberHelper.normalize(number) + "|";
		SharedPreferences.Editor editor = prefs(context).edit();
		for (String key : prefs(context).getAll().keySet()) {
			if (key.startsWith(prefix)) {
				editor.remove(key);
			}
		}
		editor.apply();
	}

	public static void removeCount(Context context, String number) {
		markNumberRead(context, number);
	}

	/** The number of unread recent calls. */
	public static int getTotalUnreadRecents(Context context) {
		if (context == null) {
			return 0;
		}
		int total = 0;
		for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
			if (e.getKey().startsWith(UNREAD_PREFIX) && e.getValue() instanceof Integer) {
				total += (Integer) e.getValue();
			}
		}
		return total;
	}

	public static int getRecentUnreadCount(Context context) {
		return getTotalUnreadRecents(context);
	}

	public static int getUnreadRecentsCount(Context context) {
		return getTotalUnreadRecents(context);
	}

	/** Forgets all unread state and call attempt ids (sign-out). */
	public static void reset(Context context) {
		if (context != null) {
			prefs(context).edit().clear().apply();
		}
	}

	/** The recent-calls screen stops: nothing is pending (every change is applied at once). */
	public static void onStop(Context context) {
	}
}
