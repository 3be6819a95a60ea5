/*
 * Holds a stored credit card's details as Moshi reads them and derives display strings from them:
 * a full name, a masked number, its last four characters, and an MM/yy expiry. Each derived getter
 * returns null when its source field is null. Setters cover only the editable fields, and setName
 * splits a single name into first and last. isEmpty reports whether every field is still null.
 */
package com.obnezo.payment.creditcard.api.response;

import com.squareup.moshi.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreditCardModel {

    @Json(name="first_name")
    String firstName;

    @Json(name="last_name")
    String lastName;

    @Json(name="card_type")
    String cardType;

    @Json(name="tokenized_card_number")
    String tokenizedCardNumber;

    @Json(name="expiry_date")
    String expiryDate;

    @Json(name="cvv_code")
    String cvvCode;

    @Json(name="billing_address")
    String billingAddress;

    @Json(name="billing_address2")
    String billingAddress2;

    @Json(name="billing_address_city")
    String billingAddressCity;

    @Json(name="billing_address_province")
    String billingAddressProvince;

    @Json(name="billing_address_postal_code")
    String billingAddressPostalCode;

    @Json(name="billing_address_country")
    String billingAddressCountry;


    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Both parts must be present, so a name set through setName without a space, which leaves
     * lastName null, gives null here.
     */
    public String getFullName() {
        if (getFirstName() == null || getLastName() == null) {
            return null;
        }
        return getFirstName() + " " + getLastName();
    }

    public String getCardType() {
        return cardType;
    }

    public String getTokenizedCardNumber() {
        return tokenizedCardNumber;
    }

    /**
     * Builds the mask from getCreditCardEnding, so it needs the same four characters and fails the
     * same way on a shorter number.
     */
    public String getFormattedTokenizedCreditCardNumber() {
        if (getTokenizedCardNumber() == null) {
            return null;
        }
        return "XXXX XXXX XXXX " + getCreditCardEnding();
    }

    /**
     * Takes the last four characters, so "1234567890123456" gives "3456". It requires a length of
     * at least four; a shorter string makes substring throw StringIndexOutOfBoundsException.
     */
    public String getCreditCardEnding() {
        if (getTokenizedCardNumber() == null) {
            return null;
        }

        return getTokenizedCardNumber().substring(getTokenizedCardNumber().length() - 4, getTokenizedCardNumber().length());
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Reads the stored value as yyyy-MM-dd and outputs month and two-digit year, for example day
     * 31 of month 07 in a year ending in 25 becomes "07/25". A value that does not parse returns
     * null instead of throwing.
     */
    public String getFormattedExpiry() {
        if (getExpiryDate() == null) {
            return null;
        }

        try {
            // The formats are built on every call, not shared, and Locale.US keeps the digits and
            // parsing independent of the device locale.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date serverDateTime = serverDateFormat.parse(getExpiryDate());

            SimpleDateFormat outputDateFormat = new SimpleDateFormat("MM/yy", Locale.US);
            return outputDateFormat.format(serverDateTime);

        } catch (ParseException x) {
            return null;
        }
    }

    public String getCvvCode() {
        return cvvCode;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public String getBillingAddress2() {
        return billingAddress2;
    }

    public String getBillingAddressCity() {
        return billingAddressCity;
    }

    public String getBillingAddressProvince() {
        return billingAddressProvince;
    }

    public String getBillingAddressPostalCode() {
        return billingAddressPostalCode;
    }

    public String getBillingAddressCountry() {
        return billingAddressCountry;
    }

    /**
     * Splits on the first space only: "A B C" gives first "A" and last "B C". With no space, or a
     * null name, the whole value becomes firstName and lastName becomes null; a leading space
     * gives an empty firstName.
     */
    public void setName(String name) {
        String firstName = name, lastName = null;
        if (name != null && name.contains(" ")) {
            firstName = name.split(" ", 2)[0];
            lastName = name.split(" ", 2)[1];
        }
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Stores the given value as the tokenized number as is, so getCreditCardEnding later reads its
     * last four characters.
     */
    public void setCardNumber(String cardNumber) {
        this.tokenizedCardNumber = cardNumber;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCvvCode(String cvvCode) {
        this.cvvCode = cvvCode;
    }

    public void setBillingAddressPostalCode(String billingAddressPostalCode) {
        this.billingAddressPostalCode = billingAddressPostalCode;
    }

    /**
     * Empty means every one of the twelve fields is null; an empty string in any field makes this
     * return false.
     */
    public boolean isEmpty() {
        return getFirstName() == null &&
                getLastName() == null &&
                getCardType() == null &&
                getTokenizedCardNumber() == null &&
                getExpiryDate() == null &&
                getCvvCode() == null &&
                getBillingAddress() == null &&
                getBillingAddress2() == null &&
                getBillingAddressCity() == null &&
                getBillingAddressProvince() == null &&
                getBillingAddressPostalCode() == null &&
                getBillingAddressCountry() == null;
    }
}
