package com.obnezo.sdk.data;

import android.provider.ContactsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import unnamed.StringBuilderFactory;
import unnamed.ToStringFinisher;

/**
 * Simple class to hold a single value for a single field type in the Address Book
 */
public final class AddressBookField {
    /**
     * Must be non-null, because isOfType calls equals on it.
     */
    public String mimeType;
    public int type;
    public String value1;
    /**
     * Read as a normalized number only on phone fields; hasNormalizedNumber checks the MIME type
     * first.
     */
    public String value2; // normalized phone number
    /**
     * AddressBookContact.getPhoneField(true) picks the first phone field with this set.
     */
    public boolean isPrimary;
    public String label;

    public AddressBookField(String mimeType, int type, String value1, String value2, String label, boolean isPrimary) {
        this.mimeType = mimeType;
        this.type = type;
        this.value1 = value1;
        this.value2 = value2;
        this.isPrimary = isPrimary;
        this.label = label;
    }

    /**
     * Checks if this field contains (a phone number) as a partial match in any of the field's
     * fields (value1, value2). Note: The comparison is case-sensitive!
     *
     * @param partialNumber Part or all of the phone number.
     * @return {@code true} if this field contains the "partialNumber" phone number, {@code false} otherwise
     */
    public boolean checkPartialNumber(String partialNumber) {
        // Non-phone fields never match, even if their value contains the digits.
        if (this.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            // Plain substring match on the raw value first, then the normalized one. A null
            // partialNumber throws once a value is present.
            if (this.value1 != null && this.value1.indexOf(partialNumber) != -1) {
                return true;
            }
            return (this.value2 != null && this.value2.indexOf(partialNumber) != -1);
        }
        return false;
    }

    /**
     * Checks if this field matches (regex) the pattern find.
     *
     * @param pattern the pattern to be find in one of the fields
     * @return true - this field matches the pattern, false otherwise
     */
    public boolean checkPatternFind(@NonNull Pattern pattern) {
        if (this.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            // find() matches anywhere in the value, unlike matches(), which needs the whole
            // string.
            if (this.value1 != null && pattern.matcher(value1).find()) {
                return true;
            }
            return (this.value2 != null && pattern.matcher(value2).find());
        }
        return false;
    }

    /**
     * Convenience method to extract the normalized phone number from this field.
     * Note: normalized phone numbers are stored in the {@link #value2} AddressBookField field.
     *
     * @return {@code null} if no normalized phone number (value2) stored in this field</br>
     * value2 - normalised phone number if present in this field
     */
    @Nullable
    public String getNormalizedNumber() {
        return hasNormalizedNumber()
                ? value2
                : null;
    }

    /**
     * Checks if this field is a phone number field and has a normalized value.
     *
     * @return {@code true} if this is a phone number field with a (stored) normalized phone number, {@code false} otherwise
     */
    public boolean hasNormalizedNumber() {
        // An empty value2 counts as no normalized number.
        return this.isOfType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE) && (value2 != null && value2.length() > 0);
    }

    /**
     * Checks if this field is of a given mime type.
     *
     * @param mimeType The mime type to be checked against.
     * @return {@code true} if {@code mimeType} argument matches this field's mime type, {@code false} otherwise
     */
    public boolean isOfType(String mimeType) {
        // Exact, case-sensitive comparison.
        return this.mimeType.equals(mimeType);
    }

    /**
     * The field in a friendly string.
     *
     * @return The human readable instance of this object
     */
    @Override
    public String toString() {
        return ToStringFinisher.finish(StringBuilderFactory.startBuilder("AddressBookField[mimeType=")
                .append(this.mimeType)
                .append(", type=")
                .append(this.type)
                .append(", value1=")
                .append(this.value1)
                .append(", value2=")
                .append(this.value2)
                .append(", label=")
                .append(this.label)
                .append(", primary="), isPrimary, "]");
    }

}
