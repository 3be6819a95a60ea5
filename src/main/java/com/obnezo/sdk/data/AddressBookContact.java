package com.obnezo.sdk.data;

import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Pattern;

import unnamed.CommonUtils3;
import unnamed.StringBuilderFactory;
import unnamed.PhoneFormatter;

/**
 * Simple class to hold all the Address Book information for a contact across multiple fields.
 */
public final class AddressBookContact {
    public String lookupKey;
    public long contactId;
    public long primaryRawContact;
    public String givenName;
    public String middleName;
    public String familyName;
    public String displayName;
    public Uri avatarUri;
    /**
     * Fields of every MIME type share this list in insertion order. The first-match lookups below
     * (first email, first phone, primary phone) depend on that order.
     */
    public final ArrayList<AddressBookField> fields = new ArrayList<>();

    /**
     * Filled lazily by getDisplayName and getInitials and never cleared. Once a value is cached,
     * later changes to the names or fields are not reflected.
     */
    private String cachedDisplayName;
    private String cachedInitials;

    /**
     * The names stay null, so getDisplayName falls back to a phone number or an email.
     */
    public AddressBookContact(String lookupKey, long contactId, long primaryRawContact) {
        this(lookupKey, contactId, primaryRawContact, null, null, null, null);
    }

    public AddressBookContact(String lookupKey, long contactId, long primaryRawContact, String givenName, String middleName, String familyName, String displayName) {
        this.lookupKey = lookupKey;
        this.contactId = contactId;
        this.primaryRawContact = primaryRawContact;
        this.givenName = givenName;
        this.middleName = middleName;
        this.familyName = familyName;
        this.displayName = displayName;
    }

    /**
     * Appends with no duplicate check; contains is the check for that.
     */
    public void add(AddressBookField field) {
        this.fields.add(field);
    }

    /**
     * A match needs the same MIME type, the same type code and an equal non-null value1. value2,
     * label and isPrimary are ignored, and a field whose value1 is null never matches.
     */
    public boolean contains(AddressBookField field) {
        for (AddressBookField myField : this.fields) {
            if (myField.mimeType.equals(field.mimeType) && myField.type == field.type && myField.value1 != null && myField.value1.equals(field.value1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if this contact contains a field, with the given "name" as a partial match in any of
     * the contact's user presentable name fields (Display Name, Given Name, Family Name).
     * Note: The comparison may be case-sensitive!
     *
     * @param namePart Part or all of the contact's user presentable name.
     * @return {@code true} if this contact contains the "name" partial, {@code false} otherwise
     */
    public boolean containsName(String namePart) {
        // Display, given and family name are checked in that order; the middle name is never
        // searched. A null namePart throws from indexOf once a name is present.
        if (this.displayName != null && this.displayName.toLowerCase().indexOf(namePart) != -1) {
            return true;
        }

        if (this.givenName != null && this.givenName.toLowerCase().indexOf(namePart) != -1) {
            return true;
        }

        return (this.familyName != null && this.familyName.toLowerCase().indexOf(namePart) != -1);

    }

    /**
     * Checks if this contact contains a field, which is a phone number, with the given "number"
     * as a partial match in any of the contact's phone number fields (value1, value2).
     *
     * @param partialNumber Part or all of the phone number.
     * @return {@code true} if this contact contains the "partialNumber" phone number as a partial, {@code false} otherwise
     */
    public boolean containsNumber(String partialNumber) {
        // Only phone fields can match, against either the raw or the normalized value.
        for (AddressBookField field : this.fields) {
            if (field.checkPartialNumber(partialNumber)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if this contact contains a field, with the given "value" as a partial match in any of
     * the contact's user presentable name fields (Display Name, Given Name, Family Name) or a
     * phone number, with the given "value" as a partial match in any of the contact's phone number
     * fields (value1, value2).
     *
     * @param value Part or all of the checked value.
     * @return {@code true} if this contact contains the "value" partial, {@code false} otherwise
     */
    public boolean containsValue(String value) {
        // The number check runs before the name check; the result does not depend on the order.
        return (containsNumber(value) || containsName(value));
    }

    /**
     * Checks if this contact is equal to another object.
     *
     * @return {@code true} if this contact is equals to the other object
     */
    @Override
    public boolean equals(Object obj) {
        // Contacts are equal when their lookupKeys are equal, whatever their contactId or fields.
        // This must stay in step with hashCode. Any other type falls through to identity
        // comparison.
        return obj != null && obj instanceof AddressBookContact
                ? ((AddressBookContact) obj).lookupKey.equals(this.lookupKey)
                : super.equals(obj);
    }

    /**
     * Returns the presentable name for the AddressBookContact. E.g.
     * <ol>
     * <li>If the contact has a "display name", it returns the display name.</li>
     * <li>Otherwise, if a mobile number is found, it returns that number, formatted if it is in
     * international format.</li>
     * <li>Otherwise, if email is found, it returns the first email address.</li>
     * </ol>
     * Otherwise, it returns an empty string.
     *
     * @return The presentable name of this AddressBookContact.
     */
    @NonNull
    public String getDisplayName() {
        // Even an empty result is cached, so the fallbacks below run at most once per instance.
        if (cachedDisplayName != null) {
            return cachedDisplayName;
        }

        // An empty displayName counts as absent.
        if (this.displayName != null && this.displayName.length() > 0) {
            this.cachedDisplayName = this.displayName;
        }

        if (this.cachedDisplayName == null) {
            // Prefers the primary phone, else the first phone field of any kind.
            String mobileNumber = this.getPrimaryMobileNumber(true);
            if (!TextUtils.isEmpty(mobileNumber)) {
                // Only numbers starting with "+" go through the formatter; others are shown
                // exactly as stored.
                if (mobileNumber.startsWith("+")) { // international format
                    this.cachedDisplayName = PhoneFormatter.formatNumber(mobileNumber, null);
                } else {
                    this.cachedDisplayName = mobileNumber;
                }
            } else if (!TextUtils.isEmpty(this.getFirstEmail())) {
                this.cachedDisplayName = this.getFirstEmail();
            }
        }

        // Keeps the @NonNull contract when there is no name, phone or email.
        if (this.cachedDisplayName == null) {
            this.cachedDisplayName = "";
        }

        return this.cachedDisplayName;
    }

    /**
     * Adds all email addresses associated with this contact stored in {@link #fields} to the
     * {@code destinationCollection}.
     *
     * @param destinationCollection the collection to send all email addresses to.
     * @return the sent collection
     */
    public Collection<String> getEmails(Collection<String> destinationCollection) {
        // value1 of every email field is added as is, null included. Duplicates are only removed
        // if the destination is a Set.
        for (AddressBookField field : this.fields) {
            if (field.isOfType(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                destinationCollection.add(field.value1);
            }
        }

        return destinationCollection;
    }

    /**
     * Extracts all fields of a specific MIME type to the {@code destinationArray}.
     *
     * @param mimeType         The field mime type for which the fields to be found.
     * @param destinationArray The array into which to place the accepted fields.
     * @return the {@code destinationArray} with the matching {@code fields}
     */
    public ArrayList<AddressBookField> getFields(String mimeType, ArrayList<AddressBookField> destinationArray) {
        // Matches are appended in field order to the caller's list, which is returned so one list
        // can collect several calls.
        for (AddressBookField field : this.fields) {
            if (field.isOfType(mimeType)) {
                destinationArray.add(field);
            }
        }

        return destinationArray;
    }

    /**
     * Gets the first email address of "type" {@link android.provider.ContactsContract.CommonDataKinds.Email#CONTENT_ITEM_TYPE Email.CONTENT_ITEM_TYPE} out
     * of all the email addresses associated with this contact object.
     *
     * @return {@code null} if no email address is found, or the first email address.
     */
    @Nullable
    public String getFirstEmail() {
        AddressBookField emailField = getFirstEmailField();

        return emailField != null
                ? emailField.value1
                : null;
    }

    /**
     * Gets the first email address field with mime type "vnd.android.cursor.item/email_v2" out
     * of all the email address fields associated with this contact object.
     *
     * @return {@code null} if no email address is found, or a "vnd.android.cursor.item/email_v2" {@link AddressBookField address book field}.
     */
    public AddressBookField getFirstEmailField() {
        for (AddressBookField field : this.fields) {
            // get the first email, if it exist
            if (field.isOfType(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                return field;
            }
        }

        return null;
    }

    /**
     * Convenience method to extract the normalized phone number of the first phone field of this contact.
     * Note: normalized phone numbers are stored in the {@link AddressBookField#value2} address book field.
     *
     * @return {@code null} if no phone field is found</br>
     * value2 - of the first phone {@link AddressBookField AddressBookField} found
     * in this contact's {@link #fields} field.
     */
    @Nullable
    public String getFirstNormalizedMobileNumber() {
        // Takes the first phone field whether primary or not; its value2 may still be null or
        // empty.
        AddressBookField firstNormalizedField = getFirstPhoneField();

        return firstNormalizedField != null
                ? firstNormalizedField.value2
                : null;
    }

    /**
     * Finds the first phone field in this users's address book fields.
     *
     * @return the first phone number field found in this contact
     */
    @Nullable
    public AddressBookField getFirstPhoneField() {
        for (AddressBookField field : fields) {
            if (field.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                return field;
            }
        }

        return null;
    }

    /**
     * Returns the contact's initials derived from the presentable name, or the upper-cased first
     * letter of the first email address if the contact has no display name and no phone number.
     *
     * @return The initials of this contact or null if there is no valid presentable name.
     */
    public String getInitials() {
        if (this.cachedInitials != null) {
            return this.cachedInitials;
        }

        // Initials come from the name only when displayName itself is set. A name derived from a
        // phone yields null. A null result is not cached, so those cases are re-evaluated on every
        // call.
        if (!TextUtils.isEmpty(displayName)) {
            this.cachedInitials = CommonUtils3.getInitials(this.getDisplayName());
        } else if (!TextUtils.isEmpty(this.getFirstEmail()) && TextUtils.isEmpty(this.getPrimaryMobileNumber(true))) {
            // The email is non-empty here, so substring(0, 1) always has a character: an address
            // starting with "j" gives "J".
            this.cachedInitials = this.getFirstEmail().substring(0, 1).toUpperCase();
        }
        return this.cachedInitials;
    }

    /**
     * Extracts all normalized phone numbers and adds them to a collection without duplicates.
     * Note: normalized phone numbers are stored in the {@link AddressBookField#value2} address book field.
     *
     * @param destinationArray the collection where to put the numbers into
     * @return destinationArray with all non-duplicate normalized phone numbers from this contact fields
     */
    public ArrayList<String> getNormalizedNumbers(ArrayList<String> destinationArray) {
        for (AddressBookField field : this.fields) {
            // Skips phone fields without a normalized value. Also skips values already in
            // destinationArray, including ones there before the call.
            if (field.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    && field.hasNormalizedNumber() && !destinationArray.contains(field.value2)) {
                destinationArray.add(field.value2);
            }
        }

        return destinationArray;
    }

    /**
     * Goes through all phone number type fields and returns the first one which is "primary"
     * if {@code primaryOnly} is {@code true}, or the first phone number if {@code primaryOnly} is
     * {@code false}.
     *
     * @param primaryOnly {@code true} to get only the (Android) primary phone number field,
     *                    {@code false} to get any phone number field.
     * @return {@code null} if no phone number fields found</br>the first found "{@link ContactsContract.CommonDataKinds.Phone#IS_PRIMARY}" phone number field
     * (if {@code primaryOnly} is {@code true})</br>any phone number field (if {@code primaryOnly} is {@code false}).
     */
    @Nullable
    public AddressBookField getPhoneField(boolean primaryOnly) {
        for (AddressBookField field : this.fields) {
            // With primaryOnly false, the first phone field is returned whether it is primary or
            // not.
            if (field.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) && (!primaryOnly || field.isPrimary)) {
                return field;
            }
        }

        return null;
    }

    /**
     * Returns the first (primary) available mobile phone number field.
     *
     * @param anyNumberAllowed false to check only primary mobile phone number fields
     *                         true, use any available mobile phone number if no primary one found
     * @return the first (primary) available mobile phone number field.
     */
    @Nullable
    public String getPrimaryMobileNumber(boolean anyNumberAllowed) {
        // With anyNumberAllowed false, a contact that has phones but none marked primary gives
        // null.
        AddressBookField field = this.getPhoneField(true);

        if (field == null && anyNumberAllowed) {
            field = this.getPhoneField(false);
        }

        return field != null
                ? field.value1
                : null;
    }

    /**
     * Convenience method to get the first normalized mobile phone number field.
     *
     * @param anyNumberAllowed the primary value overriding policy.
     *                         If {@code true} it uses a "non-primary" mobile phone number field,
     *                         effectively allowing overriding
     *                         If {@code false} it uses only the primary "Android marked as such" numbers,
     *                         otherwise returns {@code null}.
     * @return {@code null} if no mobile phone numbers found
     * the first normalized mobile phone number field
     */
    @Nullable
    public String getPrimaryNormalizedMobileNumber(boolean anyNumberAllowed) {
        // Same selection as getPrimaryMobileNumber, but it returns value2, which can be null even
        // when a phone field was found.
        AddressBookField field = this.getPhoneField(true);

        if (field == null && anyNumberAllowed) {
            field = this.getPhoneField(false);
        }

        return field != null
                ? field.value2
                : null;
    }

    /**
     * Primary only, with no fallback; returns null when no phone is marked primary.
     */
    public AddressBookField getPrimaryPhoneField() {
        return this.getPhoneField(true);
    }

    /**
     * Indicates if this contact has (stored) normalized numbers (regardless if it is primary or not).
     *
     * @return {@code true} if there is a normalized phone number in {@link #fields}, {@code false} otherwise
     */
    public boolean hasNormalizedNumbers() {
        // Looks only at the first phone field. A normalized number on a later phone field does not
        // count.
        return !TextUtils.isEmpty(this.getFirstNormalizedMobileNumber());
    }

    /**
     * Gets the hash code for this contact
     *
     * @return The hash code
     */
    @Override
    public int hashCode() {
        // Uses lookupKey only, matching equals. lookupKey must be non-null for hashing and
        // equality.
        return this.lookupKey.hashCode();
    }

    /**
     * Checks if any of the address book fields matches (regex) pattern find.
     *
     * @param pattern the pattern to be find in one of the fields
     * @return true - a field matches the pattern, false otherwise
     */
    public boolean patternFind(@NonNull Pattern pattern) {
        // Only phone fields are tested; other field types never match.
        for (AddressBookField field : fields) {
            if (field.checkPatternFind(pattern)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the contact in a friendly string
     *
     * @return The human readable instance of this object
     */
    @Override
    public String toString() {
        StringBuilder builder = StringBuilderFactory.startBuilder("AddressBookContact[lookupKey=")
                .append(this.lookupKey)
                .append(", contactId=")
                .append(this.contactId)
                .append(", givenName=")
                .append(this.givenName)
                .append(", middleName=")
                .append(this.middleName)
                .append(", familyName=")
                .append(this.familyName)
                .append(", displayName=")
                .append(this.displayName)
                .append(", fields[");

        // Field strings are appended with no separator between them.
        for (AddressBookField field : fields) {
            builder.append(field.toString());
        }

        return builder
                .append("]]")
                .toString();
    }

    /**
     * Primary phone only; other phone fields are never used as a fallback.
     */
    public String getPrimaryMobileNumber() {
        return getPrimaryMobileNumber(false);
    }

    /**
     * Primary phone only; returns its value2, which may be null.
     */
    public String getPrimaryNormalizedMobileNumber() {
        return getPrimaryNormalizedMobileNumber(false);
    }
}
