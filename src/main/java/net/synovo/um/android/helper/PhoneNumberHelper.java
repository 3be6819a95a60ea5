package net.synovo.um.android.helper;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Phone-number helpers of the older screens: the normalized form stored in the contact and call
 * tables ("PhoneNumberNormalized": digits only, with the '+' of an international number kept),
 * the rate location of a number, and the system screens for adding or opening a contact.
 */
public final class PhoneNumberHelper {

	private PhoneNumberHelper() {
	}

	/** number without spaces, dashes, brackets and dots: "+1 (212) 555-0100" gives "+12125550100". */
	public static String normalize(String number) {
		if (number == null) {
			return "";
		}
		String trimmed = number.trim();
		String digits = trimmed.replaceAll("[^0-9*#]", "");
		if (trimmed.startsWith("+")) {
			return "+" + digits;
		}
		if (trimmed.startsWith("00") && digits.length() > 2) {
			return "+" + digits.substring(2);
		}
		return digits;
	}

	public static String normalizeNumber(String number) {
		return normalize(number);
	}

	public static String a(String number) {
		return normalize(number);
	}

	/** The rate location of a number: its digits without '+' (the destination the rate tables key on). */
	public static String toRateLocation(String number) {
		return normalize(number).replace("+", "");
	}

	/** Opens the system screen that adds a contact with the bundle's "name", "phone" and "email". */
	public static void addContact(Context context, Bundle data) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		if (data != null) {
			String name = data.getString("name", data.getString("DisplayName"));
			String phone = data.getString("phone", data.getString("PhoneNumber"));
			String email = data.getString("email", data.getString("Email"));
			if (!TextUtils.isEmpty(name)) intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
			if (!TextUtils.isEmpty(phone)) intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
			if (!TextUtils.isEmpty(email)) intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void openAddContact(Context context, Bundle data) {
		addContact(context, data);
	}

	static final String CALL_CHANNEL = "older_call_access_number";
	static final int CALL_NOTIFICATION_ID = 4201;

	/**
	 * While a call goes out through an access number (TAN), shows it in a notification: title,
	 * the access number as text, colorRes as accent and iconRes as small icon.
	 */
	public static void showCallNotification(Context context, String title, String accessNumber, int colorRes, int iconRes) {
		if (context == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CALL_CHANNEL) == null) {
			manager.createNotificationChannel(new NotificationChannel(CALL_CHANNEL, title != null ? title : "Calls",
					NotificationManager.IMPORTANCE_LOW));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CALL_CHANNEL)
				.setContentTitle(title)
				.setContentText(accessNumber)
				.setSmallIcon(iconRes != 0 ? iconRes : android.R.drawable.sym_call_outgoing)
				.setAutoCancel(true)
				.setOnlyAlertOnce(true);
		if (colorRes != 0) {
			try {
				builder.setColor(ContextCompat.getColor(context, colorRes));
			} catch (RuntimeException e) {
				// no such colour: default accent
			}
		}
		try {
			manager.notify(CALL_NOTIFICATION_ID, builder.build());
		} catch (SecurityException e) {
			// notifications not allowed
		}
	}

	public static void setupPhoneActivity(Context context, String title, String accessNumber, int colorRes, int iconRes) {
		showCallNotification(context, title, accessNumber, colorRes, iconRes);
	}
}
