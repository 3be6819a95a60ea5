package net.synovo.um.android.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Map;

import net.synovo.um.android.object.BaseViewHolder;

/**
 * Fills a BaseViewHolder's title with the name of a contact, found by contact id, phone number
 * or messaging user: the "DisplayName" of the row the caller already has, else the phone's
 * contacts (by id or by number lookup), else the number itself. level ("phoneLevel",
 * "contactLevel") says whether a number or a whole contact is shown; the name is the same.
 */
public final class ContactHelper2 {
	private static ContactHelper2 instance;
	private final Context context;

	private ContactHelper2(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized ContactHelper2 getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new ContactHelper2(context);
		}
		return instance;
	}

	// ------------------------------------------------------------ lookups

	static String nameOf(Bundle row) {
		if (row == null) {
			return null;
		}
		String name = row.getString("DisplayName");
		return TextUtils.isEmpty(name) ? row.getString("displayName") : name;
	}

	/** The phone contact's name for number; null when none (or no permission). */
	public String lookupName(String number) {
		if (TextUtils.isEmpty(number)) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		return queryName(uri, null, null, ContactsContract.PhoneLookup.DISPLAY_NAME);
	}

	/** The phone contact's name for contactId; null when none. */
	public String contactName(String contactId) {
		if (TextUtils.isEmpty(contactId)) {
			return null;
		}
		return queryName(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID + " = ?",
				new String[]{contactId}, ContactsContract.Contacts.DISPLAY_NAME);
	}

	String queryName(Uri uri, String selection, String[] args, String column) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, new String[]{column}, selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			// no READ_CONTACTS permission, or no contacts provider
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	static void show(BaseViewHolder holder, String text, Object tag) {
		if (holder == null) {
			return;
		}
		holder.setTag(tag);
		TextView title = holder.getTitle();
		if (title != null) {
			title.setText(text != null ? text : "");
		}
	}

	// ------------------------------------------------------------ by number

	public void loadContactByPhoneNumber(BaseViewHolder holder, String number, String level) {
		String name = lookupName(number);
		show(holder, TextUtils.isEmpty(name) ? number : name, number);
	}

	public void loadByPhoneNumber(BaseViewHolder holder, String number, String level) {
		loadContactByPhoneNumber(holder, number, level);
	}

	public void loadByPhoneNumber(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		String name = nameOf(row);
		if (TextUtils.isEmpty(name)) {
			loadContactByPhoneNumber(holder, number, level);
		} else {
			show(holder, name, number);
		}
	}

	public void bind(BaseViewHolder holder, String number, String level) {
		loadContactByPhoneNumber(holder, number, level);
	}

	public void bindNumber(BaseViewHolder holder, String number, String level) {
		loadContactByPhoneNumber(holder, number, level);
	}

	public void a(BaseViewHolder holder, String number, String level) {
		loadContactByPhoneNumber(holder, number, level);
	}

	public void bindAvatar(BaseViewHolder holder, String number, String level) {
		loadContactByPhoneNumber(holder, number, level);
	}

	public void bindAvatar(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		loadByPhoneNumber(holder, number, contact, row, level);
	}

	public void bindContact(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		loadByPhoneNumber(holder, number, contact, row, level);
	}

	/** A row of a contact or number list: its "DisplayName", else the name for its number. */
	public void bind(BaseViewHolder holder, Object item, Map<?, ?> values, String level) {
		Object name = values != null ? values.get("DisplayName") : null;
		Object number = values != null ? values.get("PhoneNumber") : null;
		if (name != null && !TextUtils.isEmpty(name.toString())) {
			show(holder, name.toString(), item);
		} else if (number != null) {
			loadContactByPhoneNumber(holder, number.toString(), level);
		} else {
			show(holder, item != null ? item.toString() : "", item);
		}
	}

	public void setPhoneLevel(BaseViewHolder holder, Cursor cursor, String level) {
		if (cursor == null) {
			return;
		}
		int nameIdx = cursor.getColumnIndex("DisplayName");
		int numberIdx = cursor.getColumnIndex("PhoneNumber");
		String name = nameIdx >= 0 ? cursor.getString(nameIdx) : null;
		String number = numberIdx >= 0 ? cursor.getString(numberIdx) : null;
		if (!TextUtils.isEmpty(name)) {
			show(holder, name, number);
		} else {
			loadContactByPhoneNumber(holder, number, level);
		}
	}

	// ------------------------------------------------------------ by contact id

	public void loadByContactId(BaseViewHolder holder, String contactId, Bundle row, String level) {
		String name = nameOf(row);
		if (TextUtils.isEmpty(name)) {
			name = contactName(contactId);
		}
		show(holder, name, contactId);
	}

	public void bindContact(BaseViewHolder holder, String contactId, Bundle row, String level) {
		loadByContactId(holder, contactId, row, level);
	}

	public void bindContactId(BaseViewHolder holder, String contactId, Bundle row, String level) {
		loadByContactId(holder, contactId, row, level);
	}

	public void bindAvatar(BaseViewHolder holder, String contactId, Bundle row, String level) {
		loadByContactId(holder, contactId, row, level);
	}

	public void a(BaseViewHolder holder, String contactId) {
		loadByContactId(holder, contactId, null, "contactLevel");
	}

	// ------------------------------------------------------------ by messaging user

	/** A messaging user: the name in row, else the user id. */
	public void loadContactByUserId(BaseViewHolder holder, String userId, Bundle row, String level) {
		String name = nameOf(row);
		show(holder, TextUtils.isEmpty(name) ? userId : name, userId);
	}

	public void loadByUserId(BaseViewHolder holder, String userId, String level) {
		loadContactByUserId(holder, userId, null, level);
	}

	public void b(BaseViewHolder holder, String userId, String level) {
		loadContactByUserId(holder, userId, null, level);
	}
}
