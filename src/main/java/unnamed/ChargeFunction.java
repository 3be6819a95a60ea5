package unnamed;

import com.obnezo.app.payment.PaymentController;

import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the new card on the account (setcreditcard) with the tokenizer's token (the text after
 * "data=") instead of its number, the card type the lookup found, the expiry as yyyy-MM-dd, the
 * CVV and the billing details given. Runs on the save's background thread and gives the token.
 */
public final class ChargeFunction implements Function<String, String> {
    public final PaymentController paymentController;
    public final Date expiration;
    public final String firstName;
    public final String lastName;
    public final ChargeState state;
    public final String cvv;
    public final Integer autoRechargeAmount;
    public final Integer autoRechargeCurrencyDivisor;
    public final String autoRechargeCurrency;
    public final String billingAddress;
    public final String billingAddress2;
    public final String billingCity;
    public final String billingProvince;
    public final String postalCode;
    public final String billingCountry;
    public final String adId;
    public final Long impressionId;

    public ChargeFunction(PaymentController paymentController, Date expiration, String firstName, String lastName,
                          ChargeState state, String cvv, Integer autoRechargeAmount, Integer autoRechargeCurrencyDivisor,
                          String autoRechargeCurrency, String billingAddress, String billingAddress2, String billingCity,
                          String billingProvince, String postalCode, String billingCountry, String adId, Long impressionId) {
        this.paymentController = paymentController;
        this.expiration = expiration;
        this.firstName = firstName;
        this.lastName = lastName;
        this.state = state;
        this.cvv = cvv;
        this.autoRechargeAmount = autoRechargeAmount;
        this.autoRechargeCurrencyDivisor = autoRechargeCurrencyDivisor;
        this.autoRechargeCurrency = autoRechargeCurrency;
        this.billingAddress = billingAddress;
        this.billingAddress2 = billingAddress2;
        this.billingCity = billingCity;
        this.billingProvince = billingProvince;
        this.postalCode = postalCode;
        this.billingCountry = billingCountry;
        this.adId = adId;
        this.impressionId = impressionId;
    }

    @Override
    public String apply(String tokenResponse) {
        String token = tokenResponse.split("data=")[1];
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(expiration);
        paymentController.topUpClient.creditCardModifyingApi.setCreditCard("android", firstName, lastName, state.cardType,
                token, formattedDate, cvv, autoRechargeAmount, autoRechargeCurrencyDivisor, autoRechargeCurrency,
                billingAddress, billingAddress2, billingCity, billingProvince, postalCode, billingCountry, adId, impressionId)
                .blockingAwait();
        return token;
    }
}
