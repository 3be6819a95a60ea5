package net.synovo.um.android.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.synovo.um.android.application.IdtApplication;
import net.synovo.um.android.dataholder.uri.CallAttemptUri;
import net.synovo.um.android.dataholder.uri.ContactUris;

/**
 * Call requests of the older screens. A call goes to the dial pad screen
 * (TabDialpadFragmentActivity) as its call request: EXTRA_REQUEST_CODE 201 with the number,
 * contact id and name, and the call type (EXTRA_activityAttKey: 5 for an app-to-app P2P call,
 * else the parsed call attempt type, -1 for the default).
 */
public final class CallHelper {
	public static final int REQUEST_CALL = 201;
	public static final int ATTEMPT_TYPE_P2P = 5;
	static final String DIALPAD = "net.synovo.um.android.ui.activity.TabDialpadFragmentActivity";
	static final String FROM_ACTIVITY = "net.synovo.um.android.ui.activity.FROM_ACTIVITY";

	private CallHelper() {
	}

	/**
	 * Asks the dial pad to call number (or the contact). source is where the request came from
	 * (the screen's FROM_ACTIVITY code or fragment tag), extra is unused, callAttemptType the
	 * call type as text.
	 */
	public static boolean startCall(Context context, Object source, String contactId, String number, String displayName,
			Object extra, boolean isP2P, String callAttemptType) {
		if (context == null || (TextUtils.isEmpty(number) && TextUtils.isEmpty(contactId))) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setComponent(new ComponentName(context.getPackageName(), DIALPAD));
		intent.putExtra("EXTRA_REQUEST_CODE", REQUEST_CALL);
		intent.putExtra("EXTRA_NUMBER_TO_DIAL", number);
		intent.putExtra("EXTRA_CONTACT_ID", contactId);
		intent.putExtra("EXTRA_CONTACT_NAME", displayName);
		int attemptType = -1;
		if (isP2P) {
			attemptType = ATTEMPT_TYPE_P2P;
		} else if (!TextUtils.isEmpty(callAttemptType)) {
			try {
				attemptType = Integer.parseInt(callAttemptType.trim());
			} catch (NumberFormatException e) {
				attemptType = -1;
			}
		}
		intent.putExtra("EXTRA_activityAttKey", attemptType);
		if (source instanceof Integer) {
			intent.putExtra(FROM_ACTIVITY, (Integer) source);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			context.startActivity(intent);
			return true;
		} catch (RuntimeException e) {
			Log.w("CallHelper", "startCall: " + e);
			return false;
		}
	}

	/** The same as an app-to-app (P2P) call. */
	public static boolean startP2PCall(Context context, Object source, String contactId, String number) {
		return startCall(context, source, contactId, number, null, null, true, null);
	}

	/** Deletes the signed-in account's stored call attempts (the recent-calls list). */
	public static void cleanUp(Context context) {
		if (context == null) {
			return;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String key = null;
		if (app instanceof net.synovo.um.android.application.IdtApplication) {
			key = ((net.synovo.um.android.application.IdtApplication) app).getCdrId();
		}
		Uri uri = CallAttemptUri.getContentUri(key);
		if (uri == null) {
			return;
		}
		try {
			context.getContentResolver().delete(uri, null, null);
		} catch (RuntimeException e) {
			Log.w("CallHelper", "cleanUp: " + e);
		}
	}

	/** Opens the address-book contact (by contactId, else lookupKey) in the phone's contacts app. */
	public static void a(Context context, String contactId, String lookupKey) {
		if (context == null || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookupKey))) {
			return;
		}
		Uri uri = !TextUtils.isEmpty(lookupKey) && !TextUtils.isEmpty(contactId) && TextUtils.isDigitsOnly(contactId)
				? ContactsContract.Contacts.getLookupUri(Long.parseLong(contactId), lookupKey)
				: !TextUtils.isEmpty(contactId)
				? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)
				: Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			Log.w("CallHelper", "open contact: " + e);
		}
	}

	/** The columns of the address book's phone rows the log viewer lists. */
	public static String[] getPhoneProjection() {
		return new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL};
	}

	/** The columns of the address book's e-mail rows the log viewer lists. */
	public static String[] getEmailProjection() {
		return new String[]{ContactsContract.CommonDataKinds.Email.CONTACT_ID,
				ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.LABEL};
	}

	/** The address book's photo with id photoId (a contact's PHOTO_ID); null when it has none. */
	public static android.graphics.Bitmap loadPhotoBitmap(Context context, int photoId) {
		if (context == null || photoId <= 0) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, ContactsContract.Data._ID + " = ?",
					new String[]{String.valueOf(photoId)}, null);
			if (cursor != null && cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(0);
				return data != null ? android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length) : null;
			}
		} catch (RuntimeException e) {
			Log.w("CallHelper", "loadPhotoBitmap: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public static android.graphics.Bitmap getContactPhoto(Context context, int photoId) {
		return loadPhotoBitmap(context, photoId);
	}

	public static android.graphics.Bitmap loadContactPhoto(Context context, int photoId) {
		return loadPhotoBitmap(context, photoId);
	}

	/** The label of an app-to-app (P2P) number of a contact with several: its phone type. */
	public static String getP2PPhoneLabel(Context context, int type, String customLabel) {
		return getPhoneTypeLabel(context, type, customLabel);
	}

	/** Asks whether to call number app-to-app or as a regular call (after reading its rate). */
	public static net.synovo.um.android.ui.dialog.P2PDialogBuilder buildP2PDialog(Context context, Object source,
			String number, net.synovo.um.android.ui.dialog.BaseDialogFragment.DialogBuildListener listener) {
		if (context == null || TextUtils.isEmpty(number)) {
			return null;
		}
		return new net.synovo.um.android.ui.dialog.P2PDialogBuilder(context, number, listener);
	}

	/**
	 * Copies one address-book contact (by contactId, else lookUpKey) into the contacts table: its
	 * phone rows replace the stored ones. The listener gets (0, the rows) or (-1, null).
	 */
	public static AsyncTask<Void, Void, Void> createContactSyncTask(final Context context, final String contactId,
			final String lookUpKey, final BundleResultListener listener) {
		if (context == null || (TextUtils.isEmpty(contactId) && TextUtils.isEmpty(lookUpKey))) {
			return null;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return new AsyncTask<Void, Void, Void>() {
			private ArrayList<Bundle> rows;

			@Override
			protected Void doInBackground(Void... voids) {
				Uri uri = contactsUri(app);
				if (uri == null) {
					return null;
				}
				try {
					String column = !TextUtils.isEmpty(contactId) ? ContactsContract.CommonDataKinds.Phone.CONTACT_ID
							: ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY;
					String key = !TextUtils.isEmpty(contactId) ? contactId : lookUpKey;
					java.util.List<android.content.ContentValues> values =
							net.synovo.um.android.sync.ContactImporter.readPhones(app, column + " = ?", new String[]{key});
					if (values == null || isCancelled()) {
						return null;
					}
					String stored = !TextUtils.isEmpty(contactId) ? "ContactId" : "LookUpKey";
					app.getContentResolver().delete(uri, stored + " = ? AND IsPhone = ?", new String[]{key, "1"});
					if (!values.isEmpty()) {
						app.getContentResolver().bulkInsert(uri, values.toArray(new android.content.ContentValues[0]));
					}
					ArrayList<Bundle> result = new ArrayList<Bundle>();
					for (android.content.ContentValues value : values) {
						Bundle row = new Bundle();
						for (String name : value.keySet()) {
							row.putString(name, value.getAsString(name));
						}
						result.add(row);
					}
					rows = result;
				} catch (RuntimeException e) {
					Log.w("CallHelper", "contact sync " + contactId + ": " + e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void unused) {
				if (listener != null) {
					listener.onResult(rows != null ? 0 : -1, rows);
				}
			}
		};
	}

	/** The label of a phone number type (ContactsContract Phone.TYPE_...), or the custom label. */
	public static String getPhoneTypeLabel(Context context, int type, String customLabel) {
		if (context == null) {
			return customLabel != null ? customLabel : "";
		}
		CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, customLabel);
		return label != null ? label.toString() : "";
	}

	public static String getPhoneLabel(Context context, int type, String customLabel) {
		return getPhoneTypeLabel(context, type, customLabel);
	}

	public static String getEmailLabel(Context context, int type, String customLabel) {
		if (context == null) {
			return customLabel != null ? customLabel : "";
		}
		CharSequence label = ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, customLabel);
		return label != null ? label.toString() : "";
	}

	/** The same as startCall (the screens' other names for it). */
	public static boolean placeCall(Context context, Object source, String contactId, String number, String displayName,
			Object extra, boolean isP2P, String callAttemptType) {
		return startCall(context, source, contactId, number, displayName, extra, isP2P, callAttemptType);
	}

	public static boolean placeCall(Context context, Object source, String contactId, String number) {
		return startCall(context, source, contactId, number, null, null, false, null);
	}

	public static boolean requestCall(Context context, Object source, String contactId, String number, String displayName,
			Object extra, boolean isP2P, String callAttemptType) {
		return startCall(context, source, contactId, number, displayName, extra, isP2P, callAttemptType);
	}

	/** The dial pad shows its call-type choice for the request before calling. */
	public static boolean showCallOptions(Context context, Object source, String contactId, String number, String displayName,
			Object extra, boolean isP2P, String callAttemptType) {
		return startCall(context, source, contactId, number, displayName, extra, isP2P, callAttemptType);
	}

	// ------------------------------------------------------------ contact queries

	/**
	 * A query of the signed-in account's contact table (uri null) or of uri: the usual
	 * ContentResolver arguments, plus groupBy columns (the screens' other names for them:
	 * groupColumns, groupByColumns, uniqueColumns): only the first row of each group is returned.
	 */
	public static class QueryParams {
		public Uri uri;
		public String[] projection;
		public String[] columns;
		public String selection;
		public String[] selectionArgs;
		public String sortOrder;
		public String[] groupBy;
		public String[] groupColumns;
		public String[] groupByColumns;
		public String[] uniqueColumns;

		String[] group() {
			return groupBy != null ? groupBy : groupColumns != null ? groupColumns
					: groupByColumns != null ? groupByColumns : uniqueColumns;
		}

		/** The columns to read; the group's columns are read too, so rows can be told apart. */
		String[] projection() {
			String[] p = projection != null ? projection : columns;
			if (p == null || (p.length == 1 && "*".equals(p[0]))) {
				return null;
			}
			String[] g = group();
			if (g == null) {
				return p;
			}
			java.util.List<String> all = new ArrayList<String>(java.util.Arrays.asList(p));
			for (String column : g) {
				if (column != null && !all.contains(column)) {
					all.add(column);
				}
			}
			return all.toArray(new String[0]);
		}
	}

	/** A contact lookup of the dial pad; the same as QueryParams. */
	public static class ContactQuery extends QueryParams {
	}

	/** The contact table of the signed-in account; null before sign-in. */
	static Uri contactsUri(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app instanceof IdtApplication) {
			return ContactUris.getContentUri(((IdtApplication) app).getContactsKey());
		}
		return null;
	}

	/**
	 * Looks up the stored contact rows of a chat/speed-dial request: by its "ContactId", else by
	 * its "PhoneNumber" (normalized); null when the request names neither.
	 */
	public static AsyncTask<Void, Void, Void> createPhoneLookupTask(Context context, Bundle request, BundleResultListener listener) {
		if (context == null || request == null) {
			return null;
		}
		QueryParams query = new QueryParams();
		String contactId = request.getString("ContactId");
		String number = request.getString("PhoneNumber");
		if (!TextUtils.isEmpty(contactId)) {
			query.selection = "ContactId = ?";
			query.selectionArgs = new String[]{contactId};
		} else if (!TextUtils.isEmpty(number)) {
			query.selection = "PhoneNumberNormalized = ?";
			query.selectionArgs = new String[]{PhoneNumberHelper.normalize(number)};
		} else {
			return null;
		}
		return createQueryTask(context, query, listener);
	}

	/** Runs params off the main thread; listener gets (0, rows) or (-1, null) on the main thread. */
	public static AsyncTask<Void, Void, Void> createQueryTask(Context context, QueryParams params, BundleResultListener listener) {
		QueryTask task = new QueryTask(context, params, listener);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}

	public static AsyncTask<Void, Void, Void> queryContacts(Context context, QueryParams params, BundleResultListener listener) {
		return createQueryTask(context, params, listener);
	}

	public static AsyncTask<Void, Void, Void> createContactQueryTask(Context context, QueryParams params, BundleResultListener listener) {
		return createQueryTask(context, params, listener);
	}

	static final class QueryTask extends AsyncTask<Void, Void, Void> {
		private final Context context;
		private final QueryParams params;
		private final BundleResultListener listener;
		private ArrayList<Bundle> rows;

		QueryTask(Context context, QueryParams params, BundleResultListener listener) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			this.params = params != null ? params : new QueryParams();
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			Uri uri = params.uri != null ? params.uri : contactsUri(context);
			if (uri == null) {
				return null;
			}
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, params.projection(), params.selection, params.selectionArgs, params.sortOrder);
				if (cursor == null) {
					return null;
				}
				ArrayList<Bundle> result = new ArrayList<Bundle>();
				String[] group = params.group();
				Set<String> seen = new HashSet<String>();
				String[] names = cursor.getColumnNames();
				while (cursor.moveToNext()) {
					Bundle row = new Bundle();
					for (int i = 0; i < names.length; i++) {
						row.putString(names[i], cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? null : cursor.getString(i));
					}
					if (group != null && group.length > 0) {
						StringBuilder key = new StringBuilder();
						for (String column : group) {
							key.append(row.getString(column)).append('\u0000');
						}
						if (!seen.add(key.toString())) {
							continue;
						}
					}
					result.add(row);
				}
				rows = result;
			} catch (RuntimeException e) {
				Log.w("CallHelper", "query " + uri + ": " + e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			if (listener != null && !isCancelled()) {
				listener.onResult(rows != null ? 0 : -1, rows);
			}
		}
	}
}
