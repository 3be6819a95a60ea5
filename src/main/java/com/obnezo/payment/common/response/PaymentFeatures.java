/*
 * Holds feature flags that Moshi reads from "is_*", "are_*", "force_*" and "link_to_*" keys. Each
 * flag is a primitive boolean, so a key the payload omits leaves it false. Getters and setters
 * expose each value without deriving or combining anything. The nested MoneyAppConfig carries deep
 * link, package name and mobile site strings, all nullable with no defaults. The moneyAppConfig
 * reference itself is null when its key is missing, so callers must check it before reading links.
 */
package com.obnezo.payment.common.response;

import com.squareup.moshi.Json;

public class PaymentFeatures {

    @Json(name = "is_money_transfer_available")
    private boolean moneyTransferAvailable;

    @Json(name = "is_balance_transfer_available")
    private boolean balanceTransferAvailable;

    /**
     * The key has no "deeplink" in it, though the field and accessors do; the annotation alone
     * decides which payload value lands here, so renaming the field is harmless but editing the
     * key is not.
     */
    @Json(name = "is_mobile_topup_available")
    private boolean mobileTopUpDeeplinkAvailable;

    /**
     * A separate key from the one above, with a "_via_app" suffix; the two flags are independent
     * and nothing here keeps them consistent.
     */
    @Json(name = "is_mobile_topup_available_via_app")
    private boolean inAppMobileTopUpEnabled;

    @Json(name = "is_egift_available")
    private boolean egiftAvailable;

    /**
     * A plain flag like the others; nothing in this class ties it to the auto-recharge amounts
     * held in InitTopUp.
     */
    @Json(name = "force_auto_recharge")
    private boolean forceAutoRecharge;

    /**
     * Its getter is areLoansAvailable(), which shares the field's name; the web variant below
     * follows the same pattern.
     */
    @Json(name = "are_loans_available")
    private boolean areLoansAvailable;

    @Json(name = "are_loans_available_via_web")
    private boolean areLoansAvailableWeb;

    @Json(name = "link_to_money_app")
    private boolean linkToMoneyApp;

    @Json(name = "link_to_money_mobile_site")
    private boolean linkToMobileSite;

    /**
     * An object rather than a flag, so it is null, not false, when the key is absent.
     */
    @Json(name = "money_app_config")
    private MoneyAppConfig moneyAppConfig;

    @Json(name = "are_credit_card_promos_available")
    private boolean promosAvailableCreditCard;

    public boolean isMoneyTransferAvailable() {
        return moneyTransferAvailable;
    }

    public void setMoneyTransferAvailable(boolean moneyTransferAvailable) {
        this.moneyTransferAvailable = moneyTransferAvailable;
    }

    public boolean isBalanceTransferAvailable() {
        return balanceTransferAvailable;
    }

    public void setBalanceTransferAvailable(boolean balanceTransferAvailable) {
        this.balanceTransferAvailable = balanceTransferAvailable;
    }

    public boolean isMobileTopUpDeeplinkAvailable() {
        return mobileTopUpDeeplinkAvailable;
    }

    /**
     * Writes mobileTopUpDeeplinkAvailable despite the different word order in its name; the
     * matching getter is isMobileTopUpDeeplinkAvailable.
     */
    public void setMobileTopDeeplinkUpAvailable(boolean mobileTopUpDeeplinkAvailable) {
        this.mobileTopUpDeeplinkAvailable = mobileTopUpDeeplinkAvailable;
    }

    public boolean isInAppMobileTopUpEnabled() {
        return inAppMobileTopUpEnabled;
    }

    public void setInAppMobileTopUpEnabled(boolean inAppMobileTopUpEnabled) {
        this.inAppMobileTopUpEnabled = inAppMobileTopUpEnabled;
    }

    public boolean isEgiftAvailable() {
        return egiftAvailable;
    }

    public void setEgiftAvailable(boolean egiftAvailable) {
        this.egiftAvailable = egiftAvailable;
    }

    public boolean isForceAutoRecharge() {
        return forceAutoRecharge;
    }

    public void setForceAutoRecharge(boolean forceAutoRecharge) {
        this.forceAutoRecharge = forceAutoRecharge;
    }

    public boolean areLoansAvailable() {
        return areLoansAvailable;
    }

    public void setAreLoansAvailable(boolean areLoansAvailable) {
        this.areLoansAvailable = areLoansAvailable;
    }

    public boolean areLoansAvailableWeb() {
        return areLoansAvailableWeb;
    }

    public void setAreLoansAvailableWeb(boolean areLoansAvailableWeb) {
        this.areLoansAvailableWeb = areLoansAvailableWeb;
    }

    public boolean isLinkToMoneyApp() {
        return linkToMoneyApp;
    }

    public void setLinkToMoneyApp(boolean linkToMoneyApp) {
        this.linkToMoneyApp = linkToMoneyApp;
    }

    public boolean isLinkToMobileSite() {
        return linkToMobileSite;
    }

    public void setLinkToMobileSite(boolean linkToMobileSite) {
        this.linkToMobileSite = linkToMobileSite;
    }

    public MoneyAppConfig getMoneyAppConfig() {
        return moneyAppConfig;
    }

    public void setMoneyAppConfig(MoneyAppConfig moneyAppConfig) {
        this.moneyAppConfig = moneyAppConfig;
    }

    /**
     * Its accessor starts with "are" rather than "is", so JavaBeans introspection, which
     * recognises only is/get prefixes for booleans, won't treat it as a property.
     */
    public boolean arePromosAvailableCreditCard() {
        return promosAvailableCreditCard;
    }

    public void setPromosAvailableCreditCard(boolean promosAvailableCreditCard) {
        this.promosAvailableCreditCard = promosAvailableCreditCard;
    }

    /**
     * Holds per-destination strings: deep links for loans, egift, imtu and money transfer, a
     * package name, and mobile site URLs. Each is null when its key is absent, and none is checked
     * for format.
     */
    public static class MoneyAppConfig {

        /**
         * Loans get both a URL and a deep link, while the egift, imtu and money transfer
         * destinations get a deep link here and a separate mobile site URL further down.
         */
        @Json(name = "loans_url")
        private String loansUrl;

        @Json(name = "loans_deep_link")
        private String loansDeepLink;

        @Json(name = "egift_deep_link")
        private String egiftDeepLink;

        @Json(name = "imtu_deep_link")
        private String imtuDeepLink;

        @Json(name = "money_transfer_deep_link")
        private String moneyTransferDeepLink;

        /**
         * Stored beside the deep links with no validation, so an empty or null value passes
         * through unchanged.
         */
        @Json(name = "app_package_name")
        private String appPackageName;

        /**
         * The base mobile site address; the three mobile_site_*_url fields after it are held
         * separately and are not built from it.
         */
        @Json(name = "mobile_site_url")
        private String mobileSiteUrl;

        @Json(name = "mobile_site_egift_url")
        private String mobileSiteEgiftUrl;

        @Json(name = "mobile_site_imtu_url")
        private String mobileSiteImtuUrl;

        @Json(name = "mobile_site_money_transfer_url")
        private String mobileSiteMoneyTransferUrl;

        public String getMobileSiteMoneyTransferUrl() {
            return mobileSiteMoneyTransferUrl;
        }

        public void setMobileSiteMoneyTransferUrl(String mobileSiteMoneyTransferUrl) {
            this.mobileSiteMoneyTransferUrl = mobileSiteMoneyTransferUrl;
        }

        public String getMobileSiteImtuUrl() {
            return mobileSiteImtuUrl;
        }

        public void setMobileSiteImtuUrl(String mobileSiteImtuUrl) {
            this.mobileSiteImtuUrl = mobileSiteImtuUrl;
        }

        public String getMobileSiteEgiftUrl() {
            return mobileSiteEgiftUrl;
        }

        public void setMobileSiteEgiftUrl(String mobileSiteEgiftUrl) {
            this.mobileSiteEgiftUrl = mobileSiteEgiftUrl;
        }

        public String getMobileSiteUrl() {
            return mobileSiteUrl;
        }

        public void setMobileSiteUrl(String mobileSiteUrl) {
            this.mobileSiteUrl = mobileSiteUrl;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public String getMoneyTransferDeepLink() {
            return moneyTransferDeepLink;
        }

        public void setMoneyTransferDeepLink(String moneyTransferDeepLink) {
            this.moneyTransferDeepLink = moneyTransferDeepLink;
        }

        public String getImtuDeepLink() {
            return imtuDeepLink;
        }

        public void setImtuDeepLink(String imtuDeepLink) {
            this.imtuDeepLink = imtuDeepLink;
        }

        public String getEgiftDeepLink() {
            return egiftDeepLink;
        }

        public void setEgiftDeepLink(String egiftDeepLink) {
            this.egiftDeepLink = egiftDeepLink;
        }

        public String getLoansDeepLink() {
            return loansDeepLink;
        }

        public void setLoansDeepLink(String loansDeepLink) {
            this.loansDeepLink = loansDeepLink;
        }

        public String getLoansUrl() {
            return loansUrl;
        }

        public void setLoansUrl(String loansUrl) {
            this.loansUrl = loansUrl;
        }
    }

}
