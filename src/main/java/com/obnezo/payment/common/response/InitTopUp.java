/*
 * Aggregates account, saved card, payment feature, support, card tier, auto-recharge, promo and
 * calling-rate data that Moshi reads from a payload. Fields annotated with @Json take snake_case
 * keys, while methods, autoRechargePromoContent, inAppProducts and balance have no annotation and
 * so map by their own field names. Apart from plain accessors, a few values are derived.
 * isAutoRechargeEnabled inspects the autoRecharge amount, and hasActiveCcTopUpAutoRechargePromo
 * defers to the promo's isValid. getCreditCardNameAndFourLastDigits joins the saved card with the
 * methods list, so both must be set before it can return a label, and getRequiredFields never
 * returns null.
 */
package com.obnezo.payment.common.response;

import android.text.TextUtils;

import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.payment.common.response.topup.PromotionDetail;
import com.obnezo.payment.creditcard.api.response.CreditCardModel;
import com.obnezo.payment.creditcard.api.response.CreditCardProduct;
import com.obnezo.payment.iap.api.response.InAppProduct;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class InitTopUp {

    @Json(name = "account_details")
    private AccountDetails accountDetails;

    @Json(name = "creditcard")
    private CreditCardModel creditCard;

    @Json(name = "payment_features")
    private PaymentFeatures paymentFeatures;

    @Json(name = "support_details")
    private SupportDetails supportDetails;

    @Json(name = "creditcard_tiers")
    private List<CreditCardProduct> creditCardTiers;

    @Json(name = "credit_card_topup_default_amount")
    private CurrencyAmount creditCardTopUpDefaultAmount;

    @Json(name = "autorecharge")
    private CurrencyAmount autoRecharge;

    @Json(name = "autorecharge_default_amount")
    private CurrencyAmount autoRechargeDefaultAmount;

    @Json(name = "autorecharge_threshold")
    private CurrencyAmount autoRechargeThreshold;

    @Json(name = "autorecharge_promo")
    private PromotionDetail ccTopUpAutoRechargePromo;

    @Json(name = "autorecharge_promo_content_url")
    private String autoRechargePromoContentUrl;

    /**
     * Initialised to true, so it stays true when the payload omits the key and the instance came
     * from the no-argument constructor; only an explicit false from the JSON or the setter clears
     * it.
     */
    @Json(name = "auto_recharge_recommended")
    private boolean autoRechargeRecommended = true;

    @Json(name = "required_credit_card_fields")
    private List<String> requiredFields;

    @Json(name = "calling_rates")
    private CallingRatesConfigsResponse callingRates;

    /**
     * Serves as the lookup table for card labels in getCreditCardNameAndFourLastDigits; while it
     * is null that method returns an empty string.
     */
    private List<PaymentMethod> methods;

    private AutoRechargePromoContent autoRechargePromoContent;

    private List<InAppProduct> inAppProducts;

    private CurrencyAmount balance;

    public List<PaymentMethod> getMethods() {
        return methods;
    }

    public void setMethods(List<PaymentMethod> methods) {
        this.methods = methods;
    }

    public CurrencyAmount getCreditCardTopUpDefaultAmount() {
        return creditCardTopUpDefaultAmount;
    }

    public void setCreditCardTopUpDefaultAmount(CurrencyAmount creditCardTopUpDefaultAmount) {
        this.creditCardTopUpDefaultAmount = creditCardTopUpDefaultAmount;
    }

    public List<CreditCardProduct> getCreditCardTiers() {
        return creditCardTiers;
    }

    public void setCreditCardTiers(List<CreditCardProduct> creditCardTiers) {
        this.creditCardTiers = creditCardTiers;
    }

    /**
     * All three checks must pass: non-null, amount above zero and a non-empty currency. An amount
     * of 0 or a currency of "" reads as disabled even though the object exists, and the null check
     * comes first so the getters are never called on null.
     */
    public boolean isAutoRechargeEnabled() {
        return autoRecharge != null && autoRecharge.getAmount() > 0 && !TextUtils.isEmpty(autoRecharge.getCurrency());
    }

    public CurrencyAmount getAutoRecharge() {
        return autoRecharge;
    }

    public void setAutoRecharge(CurrencyAmount autoRecharge) {
        this.autoRecharge = autoRecharge;
    }

    /**
     * False when no promo was sent; otherwise the answer is whatever PromotionDetail.isValid
     * reports.
     */
    public boolean hasActiveCcTopUpAutoRechargePromo() {
        return ccTopUpAutoRechargePromo != null && ccTopUpAutoRechargePromo.isValid();
    }

    public PromotionDetail getCcTopUpAutoRechargePromo() {
        return ccTopUpAutoRechargePromo;
    }

    public void setCcTopUpAutoRechargePromo(PromotionDetail ccTopUpAutoRechargePromo) {
        this.ccTopUpAutoRechargePromo = ccTopUpAutoRechargePromo;
    }

    public CreditCardModel getCreditCard() {
        return creditCard;
    }

    /**
     * Returns "" when the card or the methods list is null, even if a card ending is known, and
     * the ending alone when the card type is empty. Otherwise it puts the label of the first
     * method whose card type matches ignoring case, then a space and the ending. Type "visa", a
     * method with type "VISA" and label "Visa", and ending "1234" give "Visa 1234". With no
     * matching method the result is " 1234", and with an empty ending it is just the label.
     */
    public String getCreditCardNameAndFourLastDigits() {
        if (getCreditCard() == null || getMethods() == null) {
            return "";
        }
        String cardEnding = getCreditCard().getCreditCardEnding();
        String cardType = getCreditCard().getCardType();
        if (TextUtils.isEmpty(cardType)) {
            return cardEnding != null ? cardEnding : "";
        }
        String foundCardName = null;
        for (PaymentMethod method : getMethods()) {
            // equalsIgnoreCase is called on cardType, which is non-empty here, so a method with a
            // null card type simply doesn't match.
            if (cardType.equalsIgnoreCase(method.getCardType())) {
                foundCardName = method.getLabel();
                // Stops at the first match, so list order decides the label when several methods
                // share a card type.
                break;
            }
        }
        String result = foundCardName == null ? "" : foundCardName;
        if (!TextUtils.isEmpty(cardEnding)) {
            result = result + " " + cardEnding;
        }
        return result;
    }

    public void setCreditCard(CreditCardModel creditCard) {
        this.creditCard = creditCard;
    }

    public PaymentFeatures getPaymentFeatures() {
        return paymentFeatures;
    }

    public void setPaymentFeatures(PaymentFeatures paymentFeatures) {
        this.paymentFeatures = paymentFeatures;
    }

    public SupportDetails getSupportDetails() {
        return supportDetails;
    }

    public void setSupportDetails(SupportDetails supportDetails) {
        this.supportDetails = supportDetails;
    }

    public CurrencyAmount getAutoRechargeThreshold() {
        return autoRechargeThreshold;
    }

    public void setAutoRechargeThreshold(CurrencyAmount autoRechargeThreshold) {
        this.autoRechargeThreshold = autoRechargeThreshold;
    }

    public String getAutoRechargePromoContentUrl() {
        return autoRechargePromoContentUrl;
    }

    public void setAutoRechargePromoContentUrl(String autoRechargePromoContentUrl) {
        this.autoRechargePromoContentUrl = autoRechargePromoContentUrl;
    }

    public AutoRechargePromoContent getAutoRechargePromoContent() {
        return autoRechargePromoContent;
    }

    public void setAutoRechargePromoContent(AutoRechargePromoContent autoRechargePromoContent) {
        this.autoRechargePromoContent = autoRechargePromoContent;
    }

    public CurrencyAmount getAutoRechargeDefaultAmount() {
        return autoRechargeDefaultAmount;
    }

    public void setAutoRechargeDefaultAmount(CurrencyAmount autoRechargeDefaultAmount) {
        this.autoRechargeDefaultAmount = autoRechargeDefaultAmount;
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    public void setAccountDetails(AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    /**
     * Substitutes a fresh empty list for a null field so callers can iterate without a null check;
     * items added to that substitute aren't stored back into the object.
     */
    public List<String> getRequiredFields() {
        return requiredFields == null ? new ArrayList<String>() : requiredFields;
    }

    public void setRequiredFields(List<String> requiredFields) {
        this.requiredFields = requiredFields;
    }

    public List<InAppProduct> getInAppProducts() {
        return inAppProducts;
    }

    public void setInAppProducts(List<InAppProduct> inAppProducts) {
        this.inAppProducts = inAppProducts;
    }

    public CurrencyAmount getBalance() {
        return balance;
    }

    public void setBalance(CurrencyAmount balance) {
        this.balance = balance;
    }

    public CallingRatesConfigsResponse getCallingRates() {
        return callingRates;
    }

    public void setCallingRates(CallingRatesConfigsResponse callingRates) {
        this.callingRates = callingRates;
    }

    public boolean isAutoRechargeRecommended() {
        return autoRechargeRecommended;
    }

    public void setAutoRechargeRecommended(boolean autoRechargeRecommended) {
        this.autoRechargeRecommended = autoRechargeRecommended;
    }

}
