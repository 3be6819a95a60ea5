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
 * Each loader answers what it found as a Bundle: DisplayName, PhoneNumber, ContactId, PhotoId and,
 * for a messaging contact with a picture, EXTRA_AVATAR_URL.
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

	public static ContactHelper2 a(Context context) {
		return getInstance(context);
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

	/**
	 * What the phone's contacts know of number: DisplayName, ContactId, PhotoId (-1 when none),
	 * PhoneNumber; with the messaging contact's avatar (EXTRA_AVATAR_URL) when the number is one.
	 */
	public Bundle lookupNumber(String number) {
		Bundle found = new Bundle();
		found.putString("PhoneNumber", number);
		found.putInt("PhotoId", -1);
		if (TextUtils.isEmpty(number)) {
			return found;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
					ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_ID}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				found.putString("ContactId", cursor.getString(0));
				found.putString("DisplayName", cursor.getString(1));
				if (!cursor.isNull(2)) {
					found.putInt("PhotoId", cursor.getInt(2));
				}
			}
		} catch (RuntimeException e) {
			// no READ_CONTACTS permission, or no contacts provider
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		com.obnezo.sdk.app.ContactManager contacts = com.obnezo.sdk.app.AppManager.getContactManager();
		if (contacts != null) {
			putAvatar(found, contacts.getContactByMsisdn(ContactHelper.toMsisdn(context, number)));
		}
		return found;
	}

	/**
	 * What a conversation is shown as: DisplayName = a group's topic, else the names of its other
	 * people (their address-book row in contactBundles by mobile number, else their messaging
	 * name), joined by ", "; EXTRA_AVATAR_URL = the conversation's avatar, else the one other
	 * person's.
	 */
	public Bundle getDisplayData(com.obnezo.sdk.data.Conversation conversation, Map<String, Bundle> contactBundles) {
		Bundle found = new Bundle();
		if (conversation == null) {
			return found;
		}
		String me = null;
		com.obnezo.sdk.app.UserManager users = com.obnezo.sdk.app.AppManager.getUserManager();
		if (users != null && users.getUser() != null) {
			me = users.getUser().id;
		}
		StringBuilder names = new StringBuilder();
		com.obnezo.sdk.data.Contact other = null;
		int others = 0;
		if (conversation.contacts != null) {
			for (com.obnezo.sdk.data.Contact contact : conversation.contacts) {
				if (contact == null || (me != null && me.equals(contact.userId))) {
					continue;
				}
				Bundle row = contactBundles != null && contact.mobileNumber != null ? contactBundles.get(contact.mobileNumber) : null;
				String name = nameOf(row);
				if (TextUtils.isEmpty(name)) {
					name = ContactHelper.getDisplayName(contact);
				}
				if (TextUtils.isEmpty(name)) {
					name = contact.mobileNumber;
				}
				if (!TextUtils.isEmpty(name)) {
					if (names.length() > 0) {
						names.append(", ");
					}
					names.append(name);
				}
				other = contact;
				others++;
			}
		}
		String display = conversation.isGroup && !TextUtils.isEmpty(conversation.topic) ? conversation.topic : names.toString();
		if (!TextUtils.isEmpty(display)) {
			found.putString("DisplayName", display);
		}
		if (conversation.avatarUri != null) {
			found.putString("EXTRA_AVATAR_URL", conversation.avatarUri.toString());
		} else if (others == 1) {
			putAvatar(found, other);
			if (other.mobileNumber != null) {
				found.putString("PhoneNumber", other.mobileNumber);
			}
		}
		return found;
	}

	/** The photo id of the phone contact; -1 when it has none. */
	int contactPhotoId(String contactId) {
		if (TextUtils.isEmpty(contactId)) {
			return -1;
		}
		String id = queryName(ContactsContract.Contacts.CONTENT_URI, ContactsContract.Contacts._ID + " = ?",
				new String[]{contactId}, ContactsContract.Contacts.PHOTO_ID);
		return id != null && TextUtils.isDigitsOnly(id) && !id.isEmpty() ? Integer.parseInt(id) : -1;
	}

	/** Puts the messaging contact's avatar URL (EXTRA_AVATAR_URL) when it has one. */
	static void putAvatar(Bundle found, Object contact) {
		if (contact instanceof com.obnezo.sdk.data.Contact) {
			Uri avatar = ((com.obnezo.sdk.data.Contact) contact).avatarUri;
			if (avatar != null) {
				found.putString("EXTRA_AVATAR_URL", avatar.toString());
			}
		}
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

	public Bundle loadContactByPhoneNumber(BaseViewHolder holder, String number, String level) {
		Bundle found = lookupNumber(number);
		String name = found.getString("DisplayName");
		show(holder, TextUtils.isEmpty(name) ? number : name, number);
		return found;
	}

	public Bundle loadByPhoneNumber(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	public Bundle loadByPhoneNumber(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		String name = nameOf(row);
		if (TextUtils.isEmpty(name)) {
			return loadContactByPhoneNumber(holder, number, level);
		}
		show(holder, name, number);
		Bundle found = new Bundle(row);
		found.putString("DisplayName", name);
		found.putString("PhoneNumber", number);
		putAvatar(found, contact);
		return found;
	}

	public Bundle bind(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	public Bundle bindNumber(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	public Bundle a(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	public Bundle bindAvatar(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	public Bundle bindAvatar(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		return loadByPhoneNumber(holder, number, contact, row, level);
	}

	public Bundle bindContact(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		return loadByPhoneNumber(holder, number, contact, row, level);
	}

	public Bundle bindWithExtras(BaseViewHolder holder, String number, Object contact, Bundle row, String level) {
		return loadByPhoneNumber(holder, number, contact, row, level);
	}

	/** A row of the contacts table: by its ContactId, else by its number. */
	public Bundle bindContact(BaseViewHolder holder, Bundle row, String level) {
		String contactId = row != null ? row.getString("ContactId") : null;
		if (!TextUtils.isEmpty(contactId)) {
			return loadByContactId(holder, contactId, row, level);
		}
		return loadByPhoneNumber(holder, row != null ? row.getString("PhoneNumber") : null, null, row, level);
	}

	public Bundle bindByContactId(BaseViewHolder holder, String contactId, Bundle row, String level) {
		return loadByContactId(holder, contactId, row, level);
	}

	public Bundle bindByNumber(BaseViewHolder holder, String number, String level) {
		return loadContactByPhoneNumber(holder, number, level);
	}

	/** A row given as a Bundle of its columns (see the Map variant). */
	public Bundle bind(BaseViewHolder holder, Object item, Bundle row, String level) {
		java.util.HashMap<String, Object> values = new java.util.HashMap<String, Object>();
		if (row != null) {
			for (String key : row.keySet()) {
				values.put(key, row.get(key));
			}
		}
		return bind(holder, item, values, level);
	}

	/** A row of a contact or number list: its "DisplayName", else the name for its number. */
	public Bundle bind(BaseViewHolder holder, Object item, Map<?, ?> values, String level) {
		Object name = values != null ? values.get("DisplayName") : null;
		Object number = values != null ? values.get("PhoneNumber") : null;
		if (name != null && !TextUtils.isEmpty(name.toString())) {
			show(holder, name.toString(), item);
			Bundle found = new Bundle();
			found.putString("DisplayName", name.toString());
			found.putString("PhoneNumber", number != null ? number.toString() : null);
			return found;
		} else if (number != null) {
			return loadContactByPhoneNumber(holder, number.toString(), level);
		}
		show(holder, item != null ? item.toString() : "", item);
		return new Bundle();
	}

	public Bundle setPhoneLevel(BaseViewHolder holder, Cursor cursor, String level) {
		if (cursor == null) {
			return new Bundle();
		}
		int nameIdx = cursor.getColumnIndex("DisplayName");
		int numberIdx = cursor.getColumnIndex("PhoneNumber");
		String name = nameIdx >= 0 ? cursor.getString(nameIdx) : null;
		String number = numberIdx >= 0 ? cursor.getString(numberIdx) : null;
		if (TextUtils.isEmpty(name)) {
			return loadContactByPhoneNumber(holder, number, level);
		}
		show(holder, name, number);
		Bundle found = new Bundle();
		found.putString("DisplayName", name);
		found.putString("PhoneNumber", number);
		return found;
	}

	// ------------------------------------------------------------ by contact id

	public Bundle loadByContactId(BaseViewHolder holder, String contactId, Bundle row, String level) {
		Bundle found = row != null ? new Bundle(row) : new Bundle();
		String name = nameOf(row);
		if (TextUtils.isEmpty(name)) {
			name = contactName(contactId);
		}
		show(holder, name, contactId);
		found.putString("DisplayName", name);
		found.putString("ContactId", contactId);
		if (!found.containsKey("PhotoId")) {
			found.putInt("PhotoId", contactPhotoId(contactId));
		}
		return found;
	}

	public Bundle bindContact(BaseViewHolder holder, String contactId, Bundle row, String level) {
		return loadByContactId(holder, contactId, row, level);
	}

	public Bundle bindContactId(BaseViewHolder holder, String contactId, Bundle row, String level) {
		return loadByContactId(holder, contactId, row, level);
	}

	public Bundle bindAvatar(BaseViewHolder holder, String contactId, Bundle row, String level) {
		return loadByContactId(holder, contactId, row, level);
	}

	public Bundle a(BaseViewHolder holder, String contactId) {
		return loadByContactId(holder, contactId, null, "contactLevel");
	}

	// ------------------------------------------------------------ by messaging user

	/** A messaging user: the name in row, else the user id. */
	public Bundle loadContactByUserId(BaseViewHolder holder, String userId, Bundle row, String level) {
		Bundle found = row != null ? new Bundle(row) : new Bundle();
		String name = nameOf(row);
		com.obnezo.sdk.data.Contact contact = null;
		com.obnezo.sdk.app.ContactManager contacts = com.obnezo.sdk.app.AppManager.getContactManager();
		if (contacts != null && !TextUtils.isEmpty(userId)) {
			contact = contacts.getContact(userId);
		}
		if (TextUtils.isEmpty(name) && contact != null) {
			name = ContactHelper.getDisplayName(contact);
		}
		show(holder, TextUtils.isEmpty(name) ? userId : name, userId);
		if (!TextUtils.isEmpty(name)) {
			found.putString("DisplayName", name);
		}
		if (contact != null) {
			found.putString("PhoneNumber", contact.mobileNumber);
		}
		putAvatar(found, contact);
		return found;
	}

	public Bundle loadByUserId(BaseViewHolder holder, String userId, String level) {
		return loadContactByUserId(holder, userId, null, level);
	}

	public Bundle b(BaseViewHolder holder, String userId, String level) {
		return loadContactByUserId(holder, userId, null, level);
	}
}
