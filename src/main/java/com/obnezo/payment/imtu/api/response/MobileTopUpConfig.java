/*
 * Top-up configuration read by Moshi: available and suggested promos, recent top-ups and calls,
 * country code lists, a promo terms URL and a CVV flag. Each of the six list getters replaces a
 * null list with a new empty ArrayList and stores it, so callers never get null and additions
 * through the returned list persist. getEmptyInstance builds a default with all six lists empty,
 * CVV required and isEmpty set, so callers can tell it apart from a parsed config through
 * isEmpty().
 */
package com.obnezo.payment.imtu.api.response;

import com.obnezo.app.payment.imtu.api.response.IMTUPromo;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class MobileTopUpConfig {

    @Json(name = "available_promos")
    private List<IMTUPromo> availablePromos;
    @Json(name = "recent_topups")
    private List<IMTUTransactionHistory> recentTopUps;
    @Json(name = "recent_calls")
    private List<IMTURecentCall> recentCalls;
    @Json(name = "country_codes")
    private List<String> countryCodes;
    @Json(name = "suggested_promos")
    private List<IMTUPromo> suggestedPromos;
    @Json(name = "suggested_countries")
    private List<String> suggestedCountries;
    @Json(name = "promo_terms_content_url")
    private String promoTermsContentUrl;
    /**
     * Primitive, so a payload without is_cvv_code_required leaves it false, whereas
     * getEmptyInstance sets it true.
     */
    @Json(name = "is_cvv_code_required")
    private boolean isCvvCodeRequired;
    private boolean isEmpty = false;

    public static MobileTopUpConfig getEmptyInstance() {
        MobileTopUpConfig mobileTopUpConfig = new MobileTopUpConfig();
        mobileTopUpConfig.isEmpty = true;
        // The lists are set directly rather than left null, although the lazy getters would also
        // have produced empty lists.
        mobileTopUpConfig.availablePromos = new ArrayList<>(0);
        mobileTopUpConfig.suggestedPromos = new ArrayList<>(0);
        mobileTopUpConfig.recentTopUps = new ArrayList<>(0);
        mobileTopUpConfig.recentCalls = new ArrayList<>(0);
        mobileTopUpConfig.countryCodes = new ArrayList<>(0);
        mobileTopUpConfig.suggestedCountries = new ArrayList<>(0);
        // The default config reports CVV as required.
        mobileTopUpConfig.isCvvCodeRequired = true;
        return mobileTopUpConfig;
    }

    public List<IMTUTransactionHistory> getRecentTopUps() {
        if (recentTopUps == null) {
            recentTopUps = new ArrayList<>();
        }
        return recentTopUps;
    }

    public void setRecentTopUps(List<IMTUTransactionHistory> recentTopUps) {
        this.recentTopUps = recentTopUps;
    }

    public List<IMTURecentCall> getRecentCalls() {
        if (recentCalls == null) {
            recentCalls = new ArrayList<>();
        }
        return recentCalls;
    }

    public void setRecentCalls(List<IMTURecentCall> recentCalls) {
        this.recentCalls = recentCalls;
    }

    public List<String> getCountryCodes() {
        if (countryCodes == null) {
            countryCodes = new ArrayList<>();
        }
        return countryCodes;
    }

    public void setCountryCodes(List<String> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public List<IMTUPromo> getAvailablePromos() {
        if (availablePromos == null) {
            availablePromos = new ArrayList<>();
        }
        return availablePromos;
    }

    public void setAvailablePromos(List<IMTUPromo> availablePromos) {
        this.availablePromos = availablePromos;
    }

    public List<IMTUPromo> getSuggestedPromos() {
        if (suggestedPromos == null) {
            suggestedPromos = new ArrayList<>();
        }
        return suggestedPromos;
    }

    public void setSuggestedPromos(List<IMTUPromo> suggestedPromos) {
        this.suggestedPromos = suggestedPromos;
    }

    public List<String> getSuggestedCountries() {
        if (suggestedCountries == null) {
            suggestedCountries = new ArrayList<>();
        }
        return suggestedCountries;
    }

    public void setSuggestedCountries(List<String> suggestedCountries) {
        this.suggestedCountries = suggestedCountries;
    }

    public String getPromoTermsContentUrl() {
        return promoTermsContentUrl;
    }

    public void setPromoTermsContentUrl(String promoTermsContentUrl) {
        this.promoTermsContentUrl = promoTermsContentUrl;
    }

    public boolean isCvvCodeRequired() {
        return isCvvCodeRequired;
    }

    public void setCvvCodeRequired(boolean isCvvCodeRequired) {
        this.isCvvCodeRequired = isCvvCodeRequired;
    }

    /**
     * Reports the flag set by getEmptyInstance, not whether the lists are empty: a parsed config
     * with no items still returns false.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

}
