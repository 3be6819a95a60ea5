package net.synovo.um.android.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ContactManager;
import com.obnezo.sdk.app.ExternalDataManager;
import com.obnezo.sdk.app.UserListener;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.ExternalData;
import com.obnezo.sdk.data.MessageDelivery;
import com.obnezo.sdk.data.User;

import net.synovo.um.android.api.com.data.AccountData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils3;
import unnamed.PhoneFormatter;

/**
 * The older screens' link to the messaging SDK (com.obnezo.sdk): numbers in MSISDN form (country code
 * and number, digits only, read in the signed-in user's country), the SDK's contacts, message
 * deliveries and external data for a number, the phone's own address book ("native" contacts,
 * lookup level "contactLevel"), and the messaging login made with the account's data.
 * One instance per process (getInstance, a) holds the login listener.
 */
public final class ContactHelper {

    /** Told when the messaging login started by login/loginMessaging has ended. */
    public interface MessagingLoginListener {
        void onTaskEndWithResult(boolean success);
    }

    /** Result of createHdmSyncTask: RESULT_FOUND with the app user's contact, else RESULT_NONE and null. */
    public interface ContactResultListener {
        void onResult(int result, Contact contact);
    }

    public static final int RESULT_NONE = 0;
    public static final int RESULT_FOUND = 1;

    @SuppressLint("StaticFieldLeak")
    private static ContactHelper instance;

    private final Context context;
    private MessagingLoginListener listener;
    private int loginRequestId = -1;

    private ContactHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ContactHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContactHelper(context);
        }
        return instance;
    }

    /** Same as getInstance. */
    public static ContactHelper a(Context context) {
        return getInstance(context);
    }

    // ---- messaging login -------------------------------------------------------------------------

    public void setListener(MessagingLoginListener listener) {
        this.listener = listener;
    }

    public void setLoginListener(MessagingLoginListener listener) {
        setListener(listener);
    }

    /** True when the messaging SDK has a signed-in user. */
    public boolean isLoggedIn() {
        UserManager users = AppManager.getUserManager();
        return users != null && users.isLoggedIn();
    }

    public boolean a() {
        return isLoggedIn();
    }

    /**
     * Signs in to messaging with the account's mobile number and its session as the external
     * authentication token; the listener learns the outcome. Without a number or session the
     * listener is told at once that it failed.
     */
    public void login(AccountData accountData) {
        UserManager users = AppManager.getUserManager();
        String msisdn = accountData == null ? null : toMsisdn(context, accountData.mobilePhone);
        String token = accountData == null ? null : accountData.sessionId;
        if (users == null || TextUtils.isEmpty(msisdn) || TextUtils.isEmpty(token)) {
            notifyLogin(false);
            return;
        }
        users.addListener(loginWatcher);
        loginRequestId = users.login(msisdn, null, token);
    }

    public void loginMessaging(AccountData accountData) {
        login(accountData);
    }

    public void a(AccountData accountData) {
        login(accountData);
    }

    /** Signs out of messaging and forgets the listener. */
    public void clear() {
        UserManager users = AppManager.getUserManager();
        if (users != null && users.isLoggedIn()) {
            users.logout();
        }
        listener = null;
    }

    public void c() {
        clear();
    }

    private void notifyLogin(boolean success) {
        MessagingLoginListener l = listener;
        if (l != null) {
            l.onTaskEndWithResult(success);
        }
    }

    private final UserListener loginWatcher = new UserListener() {
        @Override
        public void onUserStored(User user) {
        }

        @Override
        public void onVerificationCodeReceived(UserManager.VerificationCode type, String message) {
        }

        @Override
        public void onUserRequestFinished(AppResponse response) {
            if (response == null || response.requestId != loginRequestId) {
                return;
            }
            UserManager users = AppManager.getUserManager();
            if (users != null) {
                users.removeListener(this);
            }
            loginRequestId = -1;
            notifyLogin(response.error == null);
        }
    };

    /** The signed-in messaging user, or null. */
    public User getUser() {
        UserManager users = AppManager.getUserManager();
        return users == null ? null : users.getUser();
    }

    /** Sends the names, home country and language of the profile, and its new avatar if any, to the messaging user. */
    public void updateProfile(Context context, String firstName, String lastName, Uri avatarUri, String avatarMimeType,
                              String country, String language) {
        UserManager users = AppManager.getUserManager();
        updateUser(users, firstName, lastName, country, language);
        if (users != null && users.isLoggedIn() && avatarUri != null) {
            users.updateUserAvatar(avatarUri, avatarMimeType);
        }
    }

    /** Sends the device's current language to the messaging user (after a language change). */
    public static void b(Context context) {
        UserManager users = AppManager.getUserManager();
        User user = users == null ? null : users.getUser();
        if (user != null && users.isLoggedIn()) {
            updateUser(users, user.firstName, user.lastName, user.country, Locale.getDefault().getLanguage());
        }
    }

    public static void updateUser(UserManager userManager, String firstName, String lastName, String country, String language) {
        if (userManager != null && userManager.isLoggedIn()) {
            userManager.updateUserDetails(firstName, lastName, country, language);
        }
    }

    /** Asks the SDK to read the address book again. */
    public static void sync(Context context) {
        ContactManager contacts = AppManager.getContactManager();
        if (contacts != null) {
            contacts.refreshContacts();
        }
    }

    // ---- numbers ----------------------------------------------------------------------------------

    private static String userCountry(User user) {
        if (user == null) {
            UserManager users = AppManager.getUserManager();
            user = users == null ? null : users.getUser();
        }
        return user != null && !TextUtils.isEmpty(user.country) ? user.country : null;
    }

    /** The number as an MSISDN read in the user's country; the number as given when it can't be read. */
    private static String msisdnOf(String number, User user) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String msisdn = PhoneFormatter.toMsisdn(number, userCountry(user));
        return msisdn != null ? msisdn : number;
    }

    public static String toMsisdn(Context context, String number) {
        return msisdnOf(number, null);
    }

    public static String normalizeNumber(Context context, String number) {
        return toMsisdn(context, number);
    }

    public static String getMsisdn(Context context, String number) {
        return toMsisdn(context, number);
    }

    public static String b(Context context, String number) {
        return toMsisdn(context, number);
    }

    public static String formatNumber(Context context, String number) {
        return toMsisdn(context, number);
    }

    /** The number of a call ("hdm"): the MSISDN of the dialled number. */
    public static String getHdmNumber(Context context, String number) {
        return toMsisdn(context, number);
    }

    public static String getNormalizedHdmNumber(Context context, String number) {
        return toMsisdn(context, number);
    }

    /** Display form of a number in the user's country. */
    public static String formatPhoneNumber(Context context, String number) {
        return PhoneFormatter.format(number, userCountry(null));
    }

    /** True for a valid number written as an MSISDN (digits only, with the country code). */
    public static boolean isValidMsisdn(String msisdn) {
        return !TextUtils.isEmpty(msisdn) && msisdn.matches("[0-9]+") && PhoneFormatter.isValidE164("+" + msisdn);
    }

    /** True when credit can be shared to the number: it reads as a valid mobile number. */
    public static boolean isBossShareNumber(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String msisdn = toMsisdn(context, number);
        try {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            PhoneNumberUtil.PhoneNumberType type = util.getNumberType(util.parse("+" + msisdn, null));
            return type == PhoneNumberUtil.PhoneNumberType.MOBILE
                    || type == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** Brings the SDK's delivery and external data of the number up to date. */
    public static void processPhoneNumber(Context context, String number) {
        String msisdn = toMsisdn(context, number);
        lookupNumber(context, msisdn, true);
        getExternalData(context, msisdn, true);
    }

    // ---- message delivery and external data ------------------------------------------------------

    /** How messages reach the number (IP for an app user); with refresh, the SDK asks the server again. */
    public static MessageDelivery getMessageDelivery(Context context, String msisdn, boolean refresh) {
        ContactManager contacts = AppManager.getContactManager();
        if (contacts == null || TextUtils.isEmpty(msisdn)) {
            return null;
        }
        if (refresh) {
            contacts.refreshMessageDelivery(msisdn);
        }
        return contacts.getMessageDelivery(msisdn);
    }

    public static MessageDelivery findMessageDelivery(Context context, String msisdn, boolean refresh) {
        return getMessageDelivery(context, msisdn, refresh);
    }

    /** Whether the number belongs to an app user: asks the server when nothing is known yet. */
    public static boolean checkIsBR(Context context, String msisdn, boolean refresh) {
        MessageDelivery delivery = getMessageDelivery(context, msisdn, refresh);
        if (delivery == null && !refresh) {
            delivery = getMessageDelivery(context, msisdn, true);
        }
        return delivery != null && delivery.deliveryVia == MessageDelivery.DeliveryVia.IP;
    }

    public static MessageDelivery lookupNumber(Context context, String msisdn, boolean refresh) {
        MessageDelivery delivery = getMessageDelivery(context, msisdn, refresh);
        if (delivery == null && !refresh) {
            delivery = getMessageDelivery(context, msisdn, true);
        }
        return delivery;
    }

    public static ExternalData lookupNumberStatus(Context context, String msisdn, boolean refresh) {
        ExternalData data = getExternalData(context, msisdn, refresh);
        if (data == null && !refresh) {
            data = getExternalData(context, msisdn, true);
        }
        return data;
    }

    public static ExternalData getExternalData(Context context, String msisdn, boolean refresh) {
        ExternalDataManager externalData = AppManager.getExternalDataManager();
        if (externalData == null || TextUtils.isEmpty(msisdn)) {
            return null;
        }
        if (refresh) {
            externalData.refreshExternalData(msisdn);
        }
        return externalData.getExternalData(msisdn);
    }

    public static ExternalData findExternalData(Context context, String msisdn, boolean refresh) {
        return getExternalData(context, msisdn, refresh);
    }

    /** Asks the server for the external data of the numbers, while a messaging user is signed in. */
    public static void refreshExternalData(Context context, UserManager userManager,
                                           ExternalDataManager externalDataManager, Collection<String> msisdns) {
        if (userManager == null || externalDataManager == null || msisdns == null || msisdns.isEmpty()
                || !userManager.isLoggedIn()) {
            return;
        }
        externalDataManager.refreshExternalData(new ArrayList<>(msisdns));
    }

    public static void requestExternalData(Context context, UserManager userManager,
                                           ExternalDataManager externalDataManager, Collection<String> msisdns) {
        refreshExternalData(context, userManager, externalDataManager, msisdns);
    }

    // ---- contacts ---------------------------------------------------------------------------------

    /** The SDK's contact of the number (read in the user's country), or null. */
    public static Contact findContact(ContactManager contactManager, User user, String number) {
        if (contactManager == null || TextUtils.isEmpty(number)) {
            return null;
        }
        return contactManager.getContactByMsisdn(msisdnOf(number, user));
    }

    public static Contact getContactForNumber(ContactManager contactManager, User user, String number) {
        return findContact(contactManager, user, number);
    }

    /** The SDK's contact of the number, or a new contact that holds just the number. */
    public static Contact createContact(ContactManager contactManager, User user, String number) {
        Contact contact = findContact(contactManager, user, number);
        if (contact == null && !TextUtils.isEmpty(number)) {
            contact = new Contact(null, null, null, msisdnOf(number, user));
        }
        return contact;
    }

    public static Contact findContactByNumber(Context context, String number) {
        return findContact(AppManager.getContactManager(), null, number);
    }

    public static Contact getContactByNumber(Context context, String number) {
        return findContactByNumber(context, number);
    }

    /**
     * The SDK's contact of the number, named as the address-book entry contactId names it (when the
     * entry is given); without an SDK contact, the address-book entry's own contact.
     */
    public static Contact findContact(Context context, String number, String contactId) {
        Contact contact = findContactByNumber(context, number);
        if (TextUtils.isEmpty(contactId)) {
            return contact;
        }
        Contact entry = loadContact(context, null, contactId);
        if (contact == null) {
            return entry;
        }
        if (entry != null && !TextUtils.isEmpty(entry.getDisplayName())) {
            Contact named = copyOf(contact);
            named.firstName = entry.firstName;
            named.lastName = entry.lastName;
            return named;
        }
        return contact;
    }

    public static Contact getContact(Context context, String number, String contactId) {
        return findContact(context, number, contactId);
    }

    public static Contact getHdmContact(Context context, String number, String contactId) {
        return findContact(context, number, contactId);
    }

    /** The contact named as the phone's address book names its number ("contactLevel"). */
    public static Contact getNativeContact(Context context, Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.mobileNumber)) {
            return contact;
        }
        String name = nativeName(context, contact.mobileNumber);
        if (TextUtils.isEmpty(name)) {
            return contact;
        }
        Contact named = copyOf(contact);
        named.firstName = name;
        named.lastName = null;
        return named;
    }

    public static Contact resolveContact(Context context, Contact contact) {
        return getNativeContact(context, contact);
    }

    private static Contact copyOf(Contact contact) {
        Contact copy = new Contact(contact.userId);
        copy.update(contact);
        return copy;
    }

    /** The address book's display name of the number, or null. */
    private static String nativeName(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        String dial = number.startsWith("+") || !number.matches("[0-9]+") ? number : "+" + number;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(dial));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The address-book entry (by lookup key, or by contact id) as a contact: its given and family
     * names (the display name when it has none), first mobile number and photo. Null when there is
     * no such entry.
     */
    public static Contact loadContact(Context context, String lookUpKey, String contactId) {
        if (context == null || (TextUtils.isEmpty(lookUpKey) && TextUtils.isEmpty(contactId))) {
            return null;
        }
        String selection;
        String arg;
        if (!TextUtils.isEmpty(lookUpKey)) {
            selection = ContactsContract.Data.LOOKUP_KEY + " = ?";
            arg = lookUpKey;
        } else {
            selection = ContactsContract.Data.CONTACT_ID + " = ?";
            arg = contactId;
        }
        String first = null, last = null, display = null, number = null, photo = null;
        boolean found = false;
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                        ContactsContract.Data.DATA3, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_URI},
                selection, new String[]{arg}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                found = true;
                String mime = cursor.getString(0);
                if (display == null) {
                    display = cursor.getString(4);
                }
                if (photo == null) {
                    photo = cursor.getString(5);
                }
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
                    first = cursor.getString(2);
                    last = cursor.getString(3);
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mime) && number == null) {
                    number = cursor.getString(1);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (!found) {
            return null;
        }
        if (TextUtils.isEmpty(first) && TextUtils.isEmpty(last)) {
            first = display;
        }
        Contact contact = new Contact(null, first, last, number == null ? null : toMsisdn(context, number));
        contact.avatarUri = CommonUtils3.parseUriOrNull(photo);
        return contact;
    }

    /**
     * Looks the address-book entry's numbers up in the SDK in the background and tells the listener
     * the first one that belongs to an app user (RESULT_FOUND), or RESULT_NONE.
     */
    public static AsyncTask<Void, Void, List<Object>> createHdmSyncTask(final Context context, final String lookUpKey,
                                                                     final String contactId, final ContactResultListener listener) {
        return new AsyncTask<Void, Void, List<Object>>() {
            @Override
            protected List<Object> doInBackground(Void... voids) {
                List<Object> result = new ArrayList<>();
                for (String number : entryNumbers(context, lookUpKey, contactId)) {
                    if (isCancelled()) {
                        break;
                    }
                    Contact contact = findContactByNumber(context, number);
                    if (contact != null && checkIsBR(context, toMsisdn(context, number), false)) {
                        result.add(contact);
                        break;
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(List<Object> contacts) {
                if (listener != null) {
                    Contact contact = contacts.isEmpty() ? null : (Contact) contacts.get(0);
                    listener.onResult(contact != null ? RESULT_FOUND : RESULT_NONE, contact);
                }
            }
        };
    }

    private static List<String> entryNumbers(Context context, String lookUpKey, String contactId) {
        List<String> numbers = new ArrayList<>();
        if (context == null || (TextUtils.isEmpty(lookUpKey) && TextUtils.isEmpty(contactId))) {
            return numbers;
        }
        String selection = !TextUtils.isEmpty(lookUpKey)
                ? ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + " = ?"
                : ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, selection,
                new String[]{!TextUtils.isEmpty(lookUpKey) ? lookUpKey : contactId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    numbers.add(number);
                }
            }
        } catch (RuntimeException e) {
            // no permission or no address book: no numbers
        }
        return numbers;
    }

    // ---- names --------------------------------------------------------------------------------------

    public static String getDisplayName(Contact contact) {
        return contact == null ? null : contact.getDisplayName();
    }

    public static String displayNameOf(Contact contact) {
        return getDisplayName(contact);
    }

    /** The signed-in messaging user's name ("first last"), or null. */
    public static String ownDisplayName() {
        UserManager users = AppManager.getUserManager();
        User user = users == null ? null : users.getUser();
        return user == null ? null : buildDisplayName(user.firstName, user.lastName, null);
    }

    /** "first last" from the parts given; the display name when both are empty. */
    public static String buildDisplayName(String firstName, String lastName, String displayName) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(firstName)) {
            name.append(firstName.trim());
        }
        if (!TextUtils.isEmpty(lastName)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.length() > 0 ? name.toString() : displayName;
    }

    /** A name part with surrounding and repeated blanks removed. */
    public static String formatName(String name) {
        return name == null ? null : name.trim().replaceAll("\\s+", " ");
    }

    public static String getInitials(Contact contact) {
        return contact == null ? null : contact.getInitials();
    }

    public static String getContactInitials(Contact contact) {
        return getInitials(contact);
    }

    public static String getInitials(String displayName) {
        return TextUtils.isEmpty(displayName) ? null : CommonUtils3.getInitials(displayName);
    }

    public static String getNameInitials(String displayName) {
        return getInitials(displayName);
    }

    /** Initials of "first last", or of the display name when both are empty. */
    public static String getInitials(String firstName, String lastName, String displayName) {
        return getInitials(buildDisplayName(firstName, lastName, displayName));
    }

    public static String getInitialsFromNames(String firstName, String lastName, String displayName) {
        return getInitials(firstName, lastName, displayName);
    }
}
