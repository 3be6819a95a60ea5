/*
 * Holds one of two RxJava mapping functions, chosen by `kind`, with `receiver` and `argument` cast
 * to match. With `kind` 0 it maps a `CallingRates` response to the cheapest rate found for any of
 * a contact's phone numbers. With any other value it maps a list of address-book contacts to
 * contacts read again from the device's contact data rows, then stores that list in the
 * controller's `contactCache` under the given key. Both paths return an empty value rather than
 * null when nothing matches: an empty `CallingRate` or an empty list.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.util.AddressBookException;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ContactOrRateFunction implements Function {
    /**
     * Selects the branch in `apply`: 0 is the rate lookup, and every other value is the contact
     * reload.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ContactOrRateFunction(Object receiver, Object argument, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                CallingRateCalculator calculator = (CallingRateCalculator) this.receiver;
                DisplayDetails details = (DisplayDetails) this.argument;
                CallingRates rates = (CallingRates) obj;
                // Both early returns give an empty `CallingRate` when there are no rates, or none
                // in the category the calculator picks.
                if (rates.isEmpty()) {
                    return new CallingRate();
                }
                ConcurrentHashMap<String, CallingRate> callingRates = rates.getCallingRates(calculator.getRateCategory(rates));
                if (callingRates.isEmpty()) {
                    return new CallingRate();
                }
                CallingRate lowestRate = null;
                for (String number : details.getPhoneNumbers()) {
                    // `replace` strips every '+', so the number is matched against prefixes by its
                    // digits only, for example "+4930" is looked up as "4930".
                    if (number.contains("+")) {
                        number = number.replace("+", "");
                    }
                    CallingRate rate = calculator.findRateForPrefix(callingRates, number);
                    // keep the cheapest non-empty rate
                    if (!rate.isEmpty() && (lowestRate == null || lowestRate.isEmpty()
                            || Double.compare(lowestRate.getRawRate(), rate.getRawRate()) > 0)) {
                        lowestRate = rate;
                    }
                }
                // Of rates 0.05 and 0.03, the 0.03 one is kept, because `Double.compare(0.05,
                // 0.03)` is positive. On a tie the earlier number's rate stays, and if no number
                // matched the result is a fresh empty rate.
                return lowestRate == null ? new CallingRate() : lowestRate;
            }
            default: {
                ContactController controller = (ContactController) this.receiver;
                String cacheKey = (String) this.argument;
                List list = (List) obj;
                ArrayList<AddressBookContact> contacts = new ArrayList<>();
                for (AddressBookContact contact : (List<AddressBookContact>) list) {
                    String lookupKey = contact.lookupKey;
                    // Contacts without a lookup key are dropped from the result.
                    if (lookupKey != null) {
                        AddressBookRepository repository = controller.addressBookRepository;
                        Context context = repository.appManager.appContext;
                        // This throw is outside the `try` below, so it ends the whole mapping
                        // instead of skipping one contact.
                        if (context == null) {
                            throw new IllegalStateException("Context is null, initialize AppManager first");
                        }
                        User user = StorageFactory.getInstance(context).getUser();
                        AddressBookContact found = null;
                        // Without a stored user or mobile number, `found` stays null and the
                        // contact is left out, so every contact is dropped.
                        if (user != null && !TextUtils.isEmpty(user.mobileNumber)) {
                            AddressBookReader reader = repository.reader;
                            String mobileNumber = user.mobileNumber;
                            ContentResolver contentResolver = reader.context.getContentResolver();
                            String contactUri = null;
                            // resolve the lookup key from a contact URI when one is given
                            if (!TextUtils.isEmpty(contactUri)) {
                                lookupKey = null;
                                Uri uri = Uri.parse(contactUri);
                                if (uri != null) {
                                    Cursor uriCursor;
                                    try {
                                        uriCursor = contentResolver.query(uri, null, null, null, null);
                                    } catch (SQLiteException e) {
                                        e.getMessage();
                                        uriCursor = null;
                                    }
                                    if (uriCursor != null) {
                                        if (uriCursor.moveToFirst()) {
                                            try {
                                                lookupKey = reader.requireString(uriCursor, "lookup");
                                            } catch (AddressBookException e) {
                                                lookupKey = null;
                                            }
                                        }
                                        uriCursor.close();
                                    }
                                }
                            }
                            // The user's normalized number is passed to `addData` for each row; if
                            // it normalizes to empty, the query is skipped and the contact is
                            // dropped.
                            String normalizedNumber = PhoneFormatter.normalize(mobileNumber);
                            if (lookupKey != null && !TextUtils.isEmpty(normalizedNumber)) {
                                Cursor cursor = null;
                                try {
                                    // `seenNumbers` is cleared before each contact's query, so the
                                    // de-duplication state that `addData` may use does not carry
                                    // over from the previous contact.
                                    reader.seenNumbers.clear();
                                    // Reads only the name, phone, email and website data rows of
                                    // contacts that have a phone number, sorted by lookup key.
                                    cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                                            null,
                                            "lookup=? AND has_phone_number!=0 AND (mimetype=? OR mimetype=? OR mimetype=? OR mimetype=? )",
                                            new String[]{lookupKey,
                                                    "vnd.android.cursor.item/name",
                                                    "vnd.android.cursor.item/phone_v2",
                                                    "vnd.android.cursor.item/email_v2",
                                                    "vnd.android.cursor.item/website"},
                                            "lookup");
                                    if (cursor != null) {
                                        while (cursor.moveToNext()) {
                                            // The first row creates the contact from its lookup
                                            // key, contact id and raw contact id; each later row
                                            // only adds data to it.
                                            if (found == null) {
                                                found = new AddressBookContact(reader.requireString(cursor, "lookup"),
                                                        reader.getId(cursor, "contact_id"),
                                                        reader.getId(cursor, "name_raw_contact_id"));
                                                String photoUri = reader.getString(cursor, "photo_uri");
                                                if (!TextUtils.isEmpty(photoUri)) {
                                                    found.avatarUri = Uri.parse(photoUri);
                                                }
                                            }
                                            String mimeType = reader.requireString(cursor, "mimetype");
                                            if (!TextUtils.isEmpty(mimeType)) {
                                                reader.addData(found, mimeType, cursor, normalizedNumber, null);
                                            }
                                        }
                                    }
                                } catch (AddressBookException e) {
                                    // stop reading; keep what was read so far
                                } catch (SQLiteException e) {
                                    e.getMessage();
                                } catch (SecurityException e) {
                                    // no contacts permission
                                } catch (IllegalStateException e) {
                                    e.toString();
                                } finally {
                                    // The cursor is closed only if the query returned one that is
                                    // still open, and a failure while closing is ignored.
                                    if (cursor != null && !cursor.isClosed()) {
                                        try {
                                            cursor.close();
                                        } catch (Exception e) {
                                            // ignored
                                        }
                                    }
                                }
                            }
                        }
                        if (found != null) {
                            contacts.add(found);
                        }
                    }
                }
                // The new list replaces any earlier entry stored under this key and is also the
                // function's result.
                controller.contactCache.put(cacheKey, contacts);
                return contacts;
            }
        }
    }
}
