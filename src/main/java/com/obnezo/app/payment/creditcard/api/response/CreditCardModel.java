/*
 * Maps a saved credit card and its billing address from JSON and turns the raw values into display
 * strings. It can mask the card number, reformat the expiry, join the name parts or test whether
 * every field is unset. Only the card number, CVV, expiry, postal code and name have setters.
 * `setName` splits one full-name string into the two name fields.
 */
package com.obnezo.app.payment.creditcard.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class CreditCardModel {

    @Json(name = "first_name")
    public String firstName;

    @Json(name = "last_name")
    public String lastName;

    @Json(name = "card_type")
    public String cardType;

    @Json(name = "tokenized_card_number")
    public String tokenizedCardNumber;

    @Json(name = "expiry_date")
    public String expiryDate;

    @Json(name = "cvv_code")
    public String cvvCode;

    @Json(name = "billing_address")
    public String billingAddress;

    @Json(name = "billing_address2")
    public String billingAddress2;

    @Json(name = "billing_address_city")
    public String billingAddressCity;

    @Json(name = "billing_address_province")
    public String billingAddressProvince;

    @Json(name = "billing_address_postal_code")
    public String billingAddressPostalCode;

    @Json(name = "billing_address_country")
    public String billingAddressCountry;

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingAddress2() {
        return billingAddress2;
    }

    public String getBillingAddressCity() {
        return billingAddressCity;
    }

    public String getBillingAddressCountry() {
        return billingAddressCountry;
    }

    public String getBillingAddressPostalCode() {
        return billingAddressPostalCode;
    }

    public String getBillingAddressProvince() {
        return billingAddressProvince;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Returns the last four characters of the tokenized number, or null when there is no number.
     */
    public String getCreditCardEnding() {
        if (getTokenizedCardNumber() == null) {
            return null;
        }
        // Needs at least four characters, because `substring` throws when the start index is
        // negative; "abcd1234" (length 8) gives substring(4, 8) = "1234".
        return getTokenizedCardNumber().substring(getTokenizedCardNumber().length() - 4, getTokenizedCardNumber().length());
    }

    public String getCvvCode() {
        return cvvCode;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Converts a year-month-day expiry string into two-digit month, a slash and a two-digit year,
     * or returns null.
     */
    public String getFormattedExpiry() {
        if (getExpiryDate() == null) {
            return null;
        }

        // The US locale keeps parsing and output digits the same on any device locale;
        // `SimpleDateFormat` is lenient by default, so an out-of-range day or month rolls over
        // instead of failing.
        SimpleDateFormat originalSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date expiryDate = originalSimpleDateFormat.parse(getExpiryDate());
            return new SimpleDateFormat("MM/yy", Locale.US).format(expiryDate);
        } catch (ParseException e) {
        }
        // Reached only when the parse fails; the caller gets the same null as for a missing
        // expiry.
        return null;
    }

    public String getFormattedTokenizedCreditCardNumber() {
        if (getTokenizedCardNumber() == null) {
            return null;
        }
        // Only the last four characters are shown, always behind three fixed groups of X, whatever
        // the real length of the number.
        return "XXXX XXXX XXXX " + getCreditCardEnding();
    }

    public String getFullName() {
        // Returns null when either part is missing, so a card with only a first name has no full
        // name.
        if (getFirstName() == null || getLastName() == null) {
            return null;
        }
        return getFirstName() + " " + getLastName();
    }

    public String getLastName() {
        return lastName;
    }

    public String getTokenizedCardNumber() {
        return tokenizedCardNumber;
    }

    /**
     * True only when all twelve fields are null; an empty string counts as set, so a form cleared
     * to "" is not empty.
     */
    public boolean isEmpty() {
        return getFirstName() == null
                && getLastName() == null
                && getCardType() == null
                && getTokenizedCardNumber() == null
                && getExpiryDate() == null
                && getCvvCode() == null
                && getBillingAddress() == null
                && getBillingAddress2() == null
                && getBillingAddressCity() == null
                && getBillingAddressProvince() == null
                && getBillingAddressPostalCode() == null
                && getBillingAddressCountry() == null;
    }

    public void setBillingAddressPostalCode(String billingAddressPostalCode) {
        this.billingAddressPostalCode = billingAddressPostalCode;
    }

    /**
     * Writes the tokenized number field, which also feeds the card ending and the masked number.
     */
    public void setCardNumber(String cardNumber) {
        this.tokenizedCardNumber = cardNumber;
    }

    public void setCvvCode(String cvvCode) {
        this.cvvCode = cvvCode;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * A null name, or one without a space, goes whole into firstName and sets lastName to null.
     * With several spaces the rest after the first word is the last name: "A B C" gives "A" and "B C".
     */
    public void setName(String fullName) {
        String first = fullName;
        String last = null;
        if (fullName != null && fullName.contains(" ")) {
            // With a limit of 2, only the first space splits: " Bob" gives "" and "Bob", and "Ann
            // " gives "Ann" and "".
            first = fullName.split(" ", 2)[0];
            last = fullName.split(" ", 2)[1];
        }
        this.firstName = first;
        this.lastName = last;
    }
}
