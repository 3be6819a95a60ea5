package com.obnezo.app.payment.imtu.api.response;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-up configuration from JSON. Every list getter replaces a null list with a new empty list and
 * keeps it. Later calls then return that same list, and changes made to it remain.
 */
@Keep
public class MobileTopUpConfig
{
    @Json(name = "available_promos")
    private List<IMTUPromo> availablePromos;
    @Json(name = "country_codes")
    private List<String> countryCodes;
    @Json(name = "is_cvv_code_required")
    private boolean isCvvCodeRequired;
    @Json(name = "promo_terms_content_url")
    private String promoTermsContentUrl;
    @Json(name = "recent_calls")
    private List<IMTURecentCall> recentCalls;
    @Json(name = "recent_topups")
    private List<IMTUTransactionHistory> recentTopUps;
    @Json(name = "suggested_promos")
    private List<IMTUPromo> suggestedPromos;
    @Json(name = "suggested_countries")
    private List<String> suggestedCountries;
    /**
     * Not mapped from any JSON key. In the code shown, only getEmptyInstance sets it to true, and
     * no setter changes it.
     */
    private boolean isEmpty = false;

    /**
     * Creates an empty instance.
     * Not recommended to use this instance to get data, rather use it to create views that will later be populated in case of success.
     *
     * @return A new empty instance with empty lists.
     */
    public static MobileTopUpConfig getEmptyInstance()
    {
        MobileTopUpConfig instance = new MobileTopUpConfig();
        instance.isEmpty = true;
        instance.availablePromos = new ArrayList<>(0);
        instance.suggestedPromos = new ArrayList<>(0);
        instance.recentTopUps = new ArrayList<>(0);
        instance.recentCalls = new ArrayList<>(0);
        instance.countryCodes = new ArrayList<>(0);
        instance.suggestedCountries = new ArrayList<>(0);
        // The placeholder requires CVV. A parsed instance whose JSON lacks "is_cvv_code_required"
        // gets false instead.
        instance.isCvvCodeRequired = true;
        return instance;
    }

    /**
     * @return the list of available promos, never null.
     */
    public List<IMTUPromo> getAvailablePromos()
    {
        // The empty list is stored, not only returned. A caller that adds to it changes this
        // instance's data.
        if (null == availablePromos)
        {
            availablePromos = new ArrayList<>();
        }

        return availablePromos;
    }

    /**
     * @return List of country codes.
     */
    @NonNull
    public List<String> getCountryCodes()
    {
        if (null == countryCodes)
        {
            countryCodes = new ArrayList<>();
        }

        return countryCodes;
    }

    /**
     * @return The URL of the terms web page for promos, or null.
     */
    @Nullable
    public String getPromoTermsContentUrl()
    {
        // Unlike the list getters, this has no default. Callers must handle null when the key is
        // absent.
        return promoTermsContentUrl;
    }

    /**
     * @return List of recently called msisdn numbers for Imtu.
     */
    @NonNull
    public List<IMTURecentCall> getRecentCalls()
    {
        if (null == recentCalls)
        {
            recentCalls = new ArrayList<>();
        }

        return recentCalls;
    }

    /**
     * @return List of recent recharges; mobile top up transaction history specifically.
     */
    @NonNull
    public List<IMTUTransactionHistory> getRecentTopUps()
    {
        if (null == recentTopUps)
        {
            recentTopUps = new ArrayList<>();
        }

        return recentTopUps;
    }

    /**
     * @return List of suggested countries to top up
     */
    public List<String> getSuggestedCountries()
    {
        // Never returns null, like the annotated list getters, even though it carries no @NonNull.
        if (null == suggestedCountries)
        {
            suggestedCountries = new ArrayList<>();
        }
        return suggestedCountries;
    }

    /**
     * @return List of suggested promos, never null.
     */
    public List<IMTUPromo> getSuggestedPromos()
    {
        if (null == suggestedPromos)
        {
            suggestedPromos = new ArrayList<>();
        }

        return suggestedPromos;
    }

    /**
     * Returns false for parsed JSON that omits the key, because the field is a primitive. Only
     * getEmptyInstance sets it to true up front.
     */
    public boolean isCvvCodeRequired()
    {
        return isCvvCodeRequired;
    }

    /**
     * @return true If this instance was created by {@link #getEmptyInstance()}.
     */
    public boolean isEmpty()
    {
        return isEmpty;
    }

    /**
     * The list setters accept null. The next getter call then swaps in a new empty list.
     */
    public void setAvailablePromos(List<IMTUPromo> availablePromos)
    {
        this.availablePromos = availablePromos;
    }

    public void setCountryCodes(List<String> countryCodes)
    {
        this.countryCodes = countryCodes;
    }

    public void setCvvCodeRequired(boolean cvvCodeRequired)
    {
        isCvvCodeRequired = cvvCodeRequired;
    }

    public void setPromoTermsContentUrl(String promoTermsContentUrl)
    {
        this.promoTermsContentUrl = promoTermsContentUrl;
    }

    public void setRecentCalls(List<IMTURecentCall> recentCalls)
    {
        this.recentCalls = recentCalls;
    }

    public void setRecentTopUps(List<IMTUTransactionHistory> recentTopUps)
    {
        this.recentTopUps = recentTopUps;
    }

    public void setSuggestedCountries(List<String> suggestedCountries)
    {
        this.suggestedCountries = suggestedCountries;
    }

    public void setSuggestedPromos(List<IMTUPromo> suggestedPromos)
    {
        this.suggestedPromos = suggestedPromos;
    }
}
