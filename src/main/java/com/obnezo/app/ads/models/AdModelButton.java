/*
 * Models one button inside an ad's data and holds the set of button types the app accepts.
 * isSupportedButtonType checks a type against that set. getMagicWordQueryParam turns the mw_ types
 * into fixed category and source query strings. Equality covers type, ad id and rafBonus.
 */
package com.obnezo.app.ads.models;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

@Keep
public class AdModelButton {

    public static final String AD_BUTTON_TYPE_CREDIT_CARD = "credit_card";
    public static final String AD_BUTTON_TYPE_CALLING_PLAN = "calling_plan";
    public static final String AD_BUTTON_TYPE_IMTU = "imtu";
    public static final String AD_BUTTON_TYPE_BOSS_MONEY = "boss_money";
    public static final String AD_BUTTON_TYPE_BOSS_WALLET = "boss_wallet";
    public static final String AD_BUTTON_TYPE_BOSS_SHARE = "boss_share";
    public static final String AD_BUTTON_TYPE_RAF = "invite_friend";
    public static final String AD_BUTTON_TYPE_MW_COFFEE = "mw_coffee";
    public static final String AD_BUTTON_TYPE_MW_FOOD = "mw_food";
    public static final String AD_BUTTON_TYPE_MW_DEALS = "mw_deals";
    public static final String AD_BUTTON_TYPE_MW_MOVIES = "mw_movies";
    public static final String AD_BUTTON_TYPE_MW_MUSIC = "mw_music";
    public static final String AD_BUTTON_TYPE_MW_NIGHTLIFE = "mw_nightlife";
    public static final String AD_BUTTON_TYPE_MW_SHOPPING = "mw_shopping";
    public static final String AD_BUTTON_TYPE_MW_VIDEO = "mw_videos";
    public static final String AD_BUTTON_TYPE_MW_WEATHER = "mw_weather";

    /**
     * The lookup below scans every entry, so order here does not matter. A new type counts as
     * supported only once it is both a constant and listed here.
     */
    public static final String[] ALL_AD_BUTTON_TYPES = {
            AD_BUTTON_TYPE_CREDIT_CARD,
            AD_BUTTON_TYPE_CALLING_PLAN,
            AD_BUTTON_TYPE_IMTU,
            AD_BUTTON_TYPE_BOSS_MONEY,
            AD_BUTTON_TYPE_BOSS_WALLET,
            AD_BUTTON_TYPE_BOSS_SHARE,
            AD_BUTTON_TYPE_RAF,
            AD_BUTTON_TYPE_MW_COFFEE,
            AD_BUTTON_TYPE_MW_FOOD,
            AD_BUTTON_TYPE_MW_DEALS,
            AD_BUTTON_TYPE_MW_MOVIES,
            AD_BUTTON_TYPE_MW_MUSIC,
            AD_BUTTON_TYPE_MW_NIGHTLIFE,
            AD_BUTTON_TYPE_MW_SHOPPING,
            AD_BUTTON_TYPE_MW_VIDEO,
            AD_BUTTON_TYPE_MW_WEATHER
    };

    @Json(name = "ad_type")
    public String type;

    @Json(name = "ad_id")
    public String adId;

    public String rafBonus;

    /**
     * Null or empty input is rejected before the linear scan. Matching is exact and
     * case-sensitive, so Mw_coffee would not match.
     */
    public static boolean isSupportedButtonType(String buttonType) {
        if (TextUtils.isEmpty(buttonType)) {
            return false;
        }
        for (String type : ALL_AD_BUTTON_TYPES) {
            if (type.equals(buttonType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the nine mw_ types yield a string. Every other value falls through to null, including
     * supported non-mw types such as credit_card. The returned text is already in
     * key=value&key=value form.
     */
    @Nullable
    public static String getMagicWordQueryParam(String magicWord) {
        switch (magicWord) {
            case AD_BUTTON_TYPE_MW_COFFEE:
                return "category=places&source=yelp&search_filter=coffee";
            case AD_BUTTON_TYPE_MW_FOOD:
                return "category=places&source=yelp&search_filter=food";
            case AD_BUTTON_TYPE_MW_DEALS:
                return "category=deals&source=groupon";
            case AD_BUTTON_TYPE_MW_MOVIES:
                return "category=movies&source=tmdb";
            case AD_BUTTON_TYPE_MW_MUSIC:
                return "category=country&source=spotify";
            case AD_BUTTON_TYPE_MW_NIGHTLIFE:
                return "category=places&source=yelp&search_filter=danceclubs";
            case AD_BUTTON_TYPE_MW_SHOPPING:
                return "category=places&source=yelp&search_filter=shopping";
            case AD_BUTTON_TYPE_MW_VIDEO:
                return "category=video_top&source=youtube";
            case AD_BUTTON_TYPE_MW_WEATHER:
                return "category=weather&source=aeris";
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AdModelButton)) {
            return false;
        }
        AdModelButton other = (AdModelButton) obj;
        if (!TextUtils.equals(type, other.type)) {
            return false;
        }
        if (!TextUtils.equals(adId, other.adId)) {
            return false;
        }
        return TextUtils.equals(rafBonus, other.rafBonus);
    }

    /**
     * Computes 31 * hash(type) + hash(adId), using 0 for a null field. rafBonus is left out, which
     * keeps the hash consistent with equals, because equal buttons share both fields.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (adId != null ? adId.hashCode() : 0);
        return result;
    }
}
