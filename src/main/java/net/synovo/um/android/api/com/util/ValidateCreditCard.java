package net.synovo.um.android.api.com.util;

import org.apache.commons.validator.routines.CreditCardValidator;

/**
 * Checks a card number before it is sent for funding: the number (spaces and dashes dropped) must
 * be a valid number of the card type ("visa", "mastercard", "amex", "discover"; any of them for
 * another type): the type's prefixes and length, and the Luhn check digit.
 */
public class ValidateCreditCard {

    public static ValidateCreditCard createInstance() {
        return new ValidateCreditCard();
    }

    /** "Valid", or what is wrong with the number. */
    public String ValidateCC(String cardNumber, String cardType) {
        if (cardNumber == null) {
            return "Missing card number";
        }
        String digits = cardNumber.replaceAll("[\\s-]", "");
        if (!digits.matches("[0-9]+")) {
            return "Card number must contain only digits";
        }
        long type;
        String kind = cardType != null ? cardType.trim().toLowerCase(java.util.Locale.US) : "";
        switch (kind) {
            case "visa":
                type = CreditCardValidator.VISA;
                break;
            case "mastercard":
            case "mc":
                type = CreditCardValidator.MASTERCARD;
                break;
            case "amex":
                type = CreditCardValidator.AMEX;
                break;
            case "discover":
                type = CreditCardValidator.DISCOVER;
                break;
            default:
                type = CreditCardValidator.VISA + CreditCardValidator.MASTERCARD
                        + CreditCardValidator.AMEX + CreditCardValidator.DISCOVER;
                break;
        }
        return new CreditCardValidator(type).isValid(digits) ? "Valid" : "Invalid card number";
    }
}
