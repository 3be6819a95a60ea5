/*
 * Holds the payment setup returned for the top-up flow: balance, saved card, card and in-app price
 * tiers, auto-recharge settings, payment methods, feature flags and support details. Moshi fills
 * the fields from JSON, using the @Json key where one is given and the field name otherwise. Most
 * getters return the stored value as is. getCreditCardNameAndFourLastDigits joins the saved card
 * with the method list to build a display label. The list getters for in-app tiers and required
 * fields never return null.
 */
package com.obnezo.app.payment.common.response;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.payment.common.response.topup.PromotionDetail;
import com.obnezo.app.payment.creditcard.api.response.CreditCardModel;
import com.obnezo.app.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.app.payment.iap.model.InAppTier;
import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

@Keep
public class InitTopUp {

    @Json(name = "account_details")
    private AccountDetails accountDetails;
    @Json(name = "autorecharge") private CurrencyAmount autoRecharge;
    @Json(name = "autorecharge_default_amount")
    private CurrencyAmount autoRechargeDefaultAmount;
    private AutoRechargePromoContent autoRechargePromoContent;
    @Json(name = "autorecharge_promo_content_url")
    private String autoRechargePromoContentUrl;
    @Json(name = "autorecharge_threshold") private CurrencyAmount autoRechargeThreshold;
    private CurrencyAmount balance;
    @Json(name = "calling_rates") private CallingRatesConfigsResponse callingRates;
    @Json(name = "autorecharge_promo")
    private PromotionDetail ccTopUpAutoRechargePromo;
    @Json(name = "creditcard") private CreditCardModel creditCard;
    @Json(name = "creditcard_tiers")
    private List<CreditCardProduct> creditCardTiers;
    @Json(name = "credit_card_topup_default_amount")
    private CurrencyAmount creditCardTopUpDefaultAmount;
    /**
     * Defaults to true, so a response without this key counts as recommended. This holds as long
     * as the initializer runs on the object Moshi builds.
     */
    @Json(name = "auto_recharge_recommended")
    private boolean autoRechargeRecommended = true;
    private List<InAppTier> inAppTiers;
    private List<PaymentMethod> methods;
    @Json(name = "payment_features")
    private PaymentFeatures paymentFeatures;
    @Json(name = "required_credit_card_fields")
    private List<String> requiredFields;
    @Json(name = "support_details") private SupportDetails supportDetails;

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    @Nullable public CurrencyAmount getAutoRecharge() {
        return autoRecharge;
    }

    public CurrencyAmount getAutoRechargeDefaultAmount() {
        return autoRechargeDefaultAmount;
    }

    public AutoRechargePromoContent getAutoRechargePromoContent() {
        return autoRechargePromoContent;
    }

    public String getAutoRechargePromoContentUrl() {
        return autoRechargePromoContentUrl;
    }

    @Nullable public CurrencyAmount getAutoRechargeThreshold() {
        return autoRechargeThreshold;
    }

    public CurrencyAmount getBalance() {
        return balance;
    }

    @Nullable public CallingRatesConfigsResponse getCallingRates() {
        return callingRates;
    }

    @Nullable public PromotionDetail getCcTopUpAutoRechargePromo() {
        return ccTopUpAutoRechargePromo;
    }

    @Nullable public CreditCardModel getCreditCard() {
        return creditCard;
    }

    /**
     * Returns "" when the saved card or the method list is null. With no card type it returns the
     * card ending, or "" if that is also null. Otherwise it looks for a payment method with the
     * same card type, ignoring case, and prefixes its label. Example: card type "visa", a method
     * with card type "VISA" and label "Visa", and ending "4242" give "Visa 4242". If no method
     * matches but the ending is set, the result is " 4242", because the empty name is still joined
     * with a space.
     */
    @NonNull public String getCreditCardNameAndFourLastDigits() {
        if(getCreditCard() == null || getMethods() == null) {
            return "";
        }

        String creditCardEnding = getCreditCard().getCreditCardEnding();

        String cardName = "";
        String cardType = getCreditCard().getCardType();
        if(TextUtils.isEmpty(cardType)) {
            return creditCardEnding != null ? creditCardEnding : cardName;
        }

        String label = null;
        // The first match wins, so duplicate card types resolve to the earliest entry. A method
        // with a null card type never matches, because equalsIgnoreCase(null) is false.
        for (PaymentMethod paymentMethod : getMethods()) {
            if (cardType.equalsIgnoreCase(paymentMethod.getCardType())) {
                label = paymentMethod.getLabel();
                break;
            }
        }

        if(label != null) {
            cardName = label;
        }

        // An empty or null ending leaves just the label, or "" when no label was found.
        if (TextUtils.isEmpty(creditCardEnding)) {
            return cardName;
        }
        return cardName + " " + creditCardEnding;
    }

    public List<CreditCardProduct> getCreditCardTiers() {
        return creditCardTiers;
    }

    public CurrencyAmount getCreditCardTopUpDefaultAmount() {
        return creditCardTopUpDefaultAmount;
    }

    @NonNull public List<InAppTier> getInAppTiers() {
        // When the field is null, each call returns a new empty list. Anything added to that list
        // is not kept; use setInAppTiers to store tiers.
        return inAppTiers == null ? new ArrayList<>() : inAppTiers;
    }

    public List<PaymentMethod> getMethods() {
        return methods;
    }

    public PaymentFeatures getPaymentFeatures() {
        return paymentFeatures;
    }

    public List<String> getRequiredFields() {
        // Same null handling as getInAppTiers: a fresh empty list that is not stored back into the
        // field.
        return requiredFields == null ? new ArrayList<>() : requiredFields;
    }

    public SupportDetails getSupportDetails() {
        return supportDetails;
    }

    public boolean hasActiveCcTopUpAutoRechargePromo() {
        // True only when the promo exists and its own isValid() check passes. A null promo counts
        // as inactive.
        return ccTopUpAutoRechargePromo != null && ccTopUpAutoRechargePromo.isValid();
    }

    public boolean isAutoRechargeEnabled() {
        // Auto-recharge counts as on only with an amount above zero and a non-empty currency. An
        // amount of 0, a null or empty currency, or a missing value all count as off.
        return autoRecharge != null && autoRecharge.getAmount() > 0 &&
                !TextUtils.isEmpty(autoRecharge.getCurrency());
    }

    public boolean isAutoRechargeRecommended() {
        return autoRechargeRecommended;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    public void setAutoRecharge(CurrencyAmount autoRecharge) {
        this.autoRecharge = autoRecharge;
    }

    public void setAutoRechargeDefaultAmount(CurrencyAmount autoRechargeDefaultAmount) {
        this.autoRechargeDefaultAmount = autoRechargeDefaultAmount;
    }

    public void setAutoRechargePromoContent(AutoRechargePromoContent autoRechargePromoContent) {
        this.autoRechargePromoContent = autoRechargePromoContent;
    }

    public void setAutoRechargePromoContentUrl(String autoRechargePromoContentUrl) {
        this.autoRechargePromoContentUrl = autoRechargePromoContentUrl;
    }

    public void setAutoRechargeRecommended(boolean autoRechargeRecommended) {
        this.autoRechargeRecommended = autoRechargeRecommended;
    }

    public void setAutoRechargeThreshold(CurrencyAmount autoRechargeThreshold) {
        this.autoRechargeThreshold = autoRechargeThreshold;
    }

    public void setBalance(CurrencyAmount balance) {
        this.balance = balance;
    }

    public void setCallingRates(CallingRatesConfigsResponse callingRates) {
        this.callingRates = callingRates;
    }

    public void setCcTopUpAutoRechargePromo(PromotionDetail ccTopUpAutoRechargePromo) {
        this.ccTopUpAutoRechargePromo = ccTopUpAutoRechargePromo;
    }

    public void setCreditCard(CreditCardModel creditCard) {
        this.creditCard = creditCard;
    }

    public void setCreditCardTiers(List<CreditCardProduct> creditCardTiers) {
        this.creditCardTiers = creditCardTiers;
    }

    public void setCreditCardTopUpDefaultAmount(CurrencyAmount creditCardTopUpDefaultAmount) {
        this.creditCardTopUpDefaultAmount = creditCardTopUpDefaultAmount;
    }

    public void setInAppTiers(List<InAppTier> inAppTiers) {
        this.inAppTiers = inAppTiers;
    }

    public void setMethods(List<PaymentMethod> methods) {
        this.methods = methods;
    }

    public void setPaymentFeatures(PaymentFeatures paymentFeatures) {
        this.paymentFeatures = paymentFeatures;
    }

    public void setRequiredFields(List<String> requiredFields) {
        this.requiredFields = requiredFields;
    }

    public void setSupportDetails(SupportDetails supportDetails) {
        this.supportDetails = supportDetails;
    }
}
