/*
 * Server-driven feature flags for the payment screens, plus a nested block of links for handing
 * off to a separate money app or its mobile site. Each flag is a primitive boolean, so a key
 * missing from the JSON leaves it false. The nested config stays null when its key is absent. The
 * getters and setters only read and write the fields; any choice between app, deep link and web
 * link is made by callers that combine these values.
 */
package com.obnezo.app.payment.common.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class PaymentFeatures {

    /**
     * The links and package name used when sending the user to the money app or its mobile site.
     * Any of these strings may be null if the server omits the key.
     */
    @Keep
    public static class MoneyAppConfig {
        @Json(name = "imtu_deep_link") private String imtuDeepLink;
        @Json(name = "loans_url") private String loansUrl;
        @Json(name = "loans_deep_link") private String loansDeepLink;
        @Json(name = "money_transfer_deep_link") private String moneyTransferDeepLink;
        @Json(name = "mobile_site_url") private String mobileSiteUrl;
        @Json(name = "mobile_site_imtu_url") private String mobileSiteImtuUrl;
        @Json(name = "mobile_site_money_transfer_url") private String mobileSiteMoneyTransferUrl;
        @Json(name = "app_package_name") private String appPackageName;

        public String getAppPackageName() {
            return appPackageName;
        }

        public String getImtuDeepLink() {
            return imtuDeepLink;
        }

        public String getLoansDeepLink() {
            return loansDeepLink;
        }

        public String getLoansUrl() {
            return loansUrl;
        }

        public String getMobileSiteImtuUrl() {
            return mobileSiteImtuUrl;
        }

        public String getMobileSiteMoneyTransferUrl() {
            return mobileSiteMoneyTransferUrl;
        }

        public String getMobileSiteUrl() {
            return mobileSiteUrl;
        }

        public String getMoneyTransferDeepLink() {
            return moneyTransferDeepLink;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setImtuDeepLink(String imtuDeepLink) {
            this.imtuDeepLink = imtuDeepLink;
        }

        public void setLoansDeepLink(String loansDeepLink) {
            this.loansDeepLink = loansDeepLink;
        }

        public void setLoansUrl(String loansUrl) {
            this.loansUrl = loansUrl;
        }

        public void setMobileSiteImtuUrl(String mobileSiteImtuUrl) {
            this.mobileSiteImtuUrl = mobileSiteImtuUrl;
        }

        public void setMobileSiteMoneyTransferUrl(String mobileSiteMoneyTransferUrl) {
            this.mobileSiteMoneyTransferUrl = mobileSiteMoneyTransferUrl;
        }

        public void setMobileSiteUrl(String mobileSiteUrl) {
            this.mobileSiteUrl = mobileSiteUrl;
        }

        public void setMoneyTransferDeepLink(String moneyTransferDeepLink) {
            this.moneyTransferDeepLink = moneyTransferDeepLink;
        }
    }

    /**
     * Key are_loans_available. It is kept separate from are_loans_available_via_web below, so
     * loans can be enabled for one route and not the other.
     */
    @Json(name = "are_loans_available") private boolean areLoansAvailable;
    @Json(name = "are_loans_available_via_web")
    private boolean areLoansAvailableWeb;
    @Json(name = "are_credit_card_promos_available")
    private boolean promosAvailableCreditCard;
    @Json(name = "is_balance_transfer_available")
    private boolean balanceTransferAvailable;
    @Json(name = "force_auto_recharge")
    private boolean forceAutoRecharge;
    /**
     * Read from is_mobile_topup_available_via_app. It is distinct from
     * mobileTopUpDeeplinkAvailable, which comes from is_mobile_topup_available.
     */
    @Json(name = "is_mobile_topup_available_via_app")
    private boolean inAppMobileTopUpEnabled;
    @Json(name = "link_to_money_mobile_site") private boolean linkToMobileSite;
    @Json(name = "link_to_money_app") private boolean linkToMoneyApp;
    @Json(name = "is_mobile_topup_available") private boolean mobileTopUpDeeplinkAvailable;
    /**
     * Null when money_app_config is absent, so check for null before reading links even when
     * linkToMoneyApp or linkToMobileSite is true.
     */
    @Json(name = "money_app_config") private MoneyAppConfig moneyAppConfig;
    @Json(name = "is_money_transfer_available") private boolean moneyTransferAvailable;

    public boolean areLoansAvailable() {
        return areLoansAvailable;
    }

    public boolean areLoansAvailableWeb() {
        return areLoansAvailableWeb;
    }

    public boolean arePromosAvailableCreditCard() {
        return promosAvailableCreditCard;
    }

    public MoneyAppConfig getMoneyAppConfig() {
        return moneyAppConfig;
    }

    public boolean isBalanceTransferAvailable() {
        return balanceTransferAvailable;
    }

    public boolean isForceAutoRecharge() {
        return forceAutoRecharge;
    }

    public boolean isInAppMobileTopUpEnabled() {
        return inAppMobileTopUpEnabled;
    }

    public boolean isLinkToMobileSite() {
        return linkToMobileSite;
    }

    public boolean isLinkToMoneyApp() {
        return linkToMoneyApp;
    }

    public boolean isMobileTopUpDeeplinkAvailable() {
        return mobileTopUpDeeplinkAvailable;
    }

    public boolean isMoneyTransferAvailable() {
        return moneyTransferAvailable;
    }

    public void setAreLoansAvailable(boolean areLoansAvailable) {
        this.areLoansAvailable = areLoansAvailable;
    }

    public void setAreLoansAvailableWeb(boolean areLoansAvailableWeb) {
        this.areLoansAvailableWeb = areLoansAvailableWeb;
    }

    public void setBalanceTransferAvailable(boolean balanceTransferAvailable) {
        this.balanceTransferAvailable = balanceTransferAvailable;
    }

    public void setForceAutoRecharge(boolean forceAutoRecharge) {
        this.forceAutoRecharge = forceAutoRecharge;
    }

    public void setInAppMobileTopUpEnabled(boolean inAppMobileTopUpEnabled) {
        this.inAppMobileTopUpEnabled = inAppMobileTopUpEnabled;
    }

    public void setLinkToMobileSite(boolean linkToMobileSite) {
        this.linkToMobileSite = linkToMobileSite;
    }

    public void setLinkToMoneyApp(boolean linkToMoneyApp) {
        this.linkToMoneyApp = linkToMoneyApp;
    }

    /**
     * The only setter for mobileTopUpDeeplinkAvailable; isMobileTopUpDeeplinkAvailable reads the
     * same field back.
     */
    public void setMobileTopDeeplinkUpAvailable(boolean mobileTopUpDeeplinkAvailable) {
        this.mobileTopUpDeeplinkAvailable = mobileTopUpDeeplinkAvailable;
    }

    public void setMoneyAppConfig(MoneyAppConfig moneyAppConfig) {
        this.moneyAppConfig = moneyAppConfig;
    }

    public void setMoneyTransferAvailable(boolean moneyTransferAvailable) {
        this.moneyTransferAvailable = moneyTransferAvailable;
    }

    public void setPromosAvailableCreditCard(boolean promosAvailableCreditCard) {
        this.promosAvailableCreditCard = promosAvailableCreditCard;
    }
}
