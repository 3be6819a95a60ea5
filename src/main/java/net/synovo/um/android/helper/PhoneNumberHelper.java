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

	/**
	 * Opens the phone's contact of a messaging contact (found by its mobile number); when the phone
	 * has none, the screen that adds one with the contact's name and number.
	 */
	public static void openContact(Context context, com.obnezo.sdk.data.Contact contact) {
		if (context == null || contact == null) {
			return;
		}
		ContactHelper2 helper = ContactHelper2.getInstance(context);
		String contactId = helper != null && !TextUtils.isEmpty(contact.mobileNumber)
				? helper.lookupNumber(contact.mobileNumber).getString("ContactId") : null;
		if (!TextUtils.isEmpty(contactId)) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return;
		}
		Bundle data = new Bundle();
		data.putString("DisplayName", ContactHelper.getDisplayName(contact));
		data.putString("PhoneNumber", contact.mobileNumber);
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

	/**
	 * The company's money app, named by the server's labels: BOSSMONEYPKG (its package) and
	 * BOSSMONEYIMTU (its top-up deep link); a label the server did not send reads as its own key.
	 * Money transfer and top-up open the app when it is installed, else nothing (null intent).
	 */
	public static class MoneyAppHelper {
		static final String LABEL_PACKAGE = "BOSSMONEYPKG";
		static final String LABEL_TOP_UP = "BOSSMONEYIMTU";

		static String label(Context context, String key) {
			net.synovo.um.android.api.com.cacheContent.CacheLabels labels = context != null
					? net.synovo.um.android.api.com.cacheContent.CacheLabels.getInstance(context.getApplicationContext()) : null;
			String value = labels != null ? labels.getLabelValue(key) : null;
			return TextUtils.isEmpty(value) || value.equalsIgnoreCase(key) ? null : value;
		}

		/** The money app's package when it is installed; null otherwise. */
		public static String installedPackage(Context context) {
			String pkg = label(context, LABEL_PACKAGE);
			return pkg != null && net.synovo.um.android.util.KeyboardHelper.isPackageInstalled(pkg,
					context.getPackageManager()) ? pkg : null;
		}

		public static Intent getMoneyTransferIntent(Context context, String phoneNumber) {
			String pkg = installedPackage(context);
			Intent intent = pkg != null ? context.getPackageManager().getLaunchIntentForPackage(pkg) : null;
			if (intent != null && !TextUtils.isEmpty(phoneNumber)) {
				intent.putExtra("PhoneNumber", phoneNumber);
			}
			return intent;
		}

		/** The top-up deep link (BOSSMONEYIMTU) with the number, when the installed app takes it. */
		public static Intent getTopUpIntent(Context context, String msisdn) {
			String pkg = installedPackage(context);
			String link = label(context, LABEL_TOP_UP);
			if (pkg == null) {
				return null;
			}
			Intent intent;
			if (link != null && link.contains(":")) {
				android.net.Uri.Builder uri = android.net.Uri.parse(link).buildUpon();
				if (!TextUtils.isEmpty(msisdn)) {
					uri.appendQueryParameter("PhoneNumber", msisdn);
				}
				intent = new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(pkg);
				if (intent.resolveActivity(context.getPackageManager()) == null) {
					intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
				}
			} else {
				intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			}
			if (intent != null && !TextUtils.isEmpty(msisdn)) {
				intent.putExtra("PhoneNumber", msisdn);
			}
			return intent;
		}

		/** Without payments on the account: the money app's store page. */
		public static void showPaymentsUrl(Activity activity) {
			MoneyAppLauncher.startMoneyAppPlayStoreIntent(activity, null, null, false);
		}
	}

	/** The money app's calls as the older menu names them. */
	public static final class BossMoney extends MoneyAppHelper {
	}

	public static final class MoneyAppLauncher {
		/**
		 * Opens the money app's page in the Play store (the web page when there is no store app);
		 * mode and phoneNumber go along as the page's referrer. False when it can't be opened.
		 */
		public static boolean startMoneyAppPlayStoreIntent(Activity activity, String mode, String phoneNumber, boolean newTask) {
			String pkg = MoneyAppHelper.label(activity, MoneyAppHelper.LABEL_PACKAGE);
			if (activity == null || pkg == null) {
				return false;
			}
			String referrer = "mode=" + (mode != null ? mode : "") + (TextUtils.isEmpty(phoneNumber) ? "" : "&number=" + phoneNumber);
			android.net.Uri market = android.net.Uri.parse("market://details").buildUpon()
					.appendQueryParameter("id", pkg).appendQueryParameter("referrer", referrer).build();
			Intent intent = new Intent(Intent.ACTION_VIEW, market);
			if (intent.resolveActivity(activity.getPackageManager()) == null) {
				intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details")
						.buildUpon().appendQueryParameter("id", pkg).appendQueryParameter("referrer", referrer).build());
			}
			if (newTask) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try {
				activity.startActivity(intent);
				return true;
			} catch (RuntimeException e) {
				return false;
			}
		}
	}
}
