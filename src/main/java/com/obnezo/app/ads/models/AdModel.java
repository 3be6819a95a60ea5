/*
 * Describes one ad as delivered by the server, mapped by Moshi from the annotated JSON keys, and
 * decides whether it is usable. validate() checks the id, then checks type, content type and
 * behaviour against the fixed lists here. It then applies rules that depend on the content type:
 * URL parsing and deep-link routes. The model can also rewrite its URL to carry a font family,
 * report expiry against a time in seconds, and compare itself to another ad by its server fields
 * plus the local timestamp.
 */
package com.obnezo.app.ads.models;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.util.Arrays;
import java.util.List;

import unnamed.RouteGroups;

@Keep
public class AdModel {

    public static final String AD_TYPE_AUTO_RECHARGE = "auto_recharge";
    public static final String AD_TYPE_BOSS_WALLET = "boss_wallet";
    public static final String AD_TYPE_BOSS_SHARE = "boss_share";
    public static final String AD_TYPE_CALLING_PLAN = "calling_plan";
    public static final String AD_TYPE_CREDIT_CARD = "credit_card";
    public static final String AD_TYPE_IAP = "in_app_purchase";
    public static final String AD_TYPE_IMTU = "imtu";
    public static final String AD_TYPE_INVITE = "invite";
    public static final String AD_TYPE_MONEY_TRANSFER = "boss_money";
    public static final String AD_TYPE_LOW_MONEY = "low_money";
    public static final String AD_TYPE_INVITE_RAF = "invite_raf";
    public static final String AD_TYPE_ADD_TO_CONTACTS = "add_to_contacts";
    public static final String AD_TYPE_CONVERSATION = "chat";
    public static final String AD_TYPE_VOUCHER = "voucher";
    public static final String AD_TYPE_BUTTON_PANEL = "button_panel";
    public static final String AD_TYPE_VISTA = "vista";
    public static final String AD_TYPE_HTML = "html";

    public static final String AD_BEHAVIOUR_FIXED = "fixed";
    public static final String AD_BEHAVIOUR_FLOAT = "float";
    public static final String AD_BEHAVIOUR_FLOAT_AND_RESET = "float_and_reset";

    public static final String AD_CONTENT_TYPE_JSON = "json";
    public static final String AD_CONTENT_TYPE_HTML = "html";

    /**
     * validate() checks membership against these lists. Any server value not in them, null
     * included, fails, so a new type or behaviour must also be added here.
     */
    public static final List<String> ALL_AD_TYPES = Arrays.asList(
            AD_TYPE_ADD_TO_CONTACTS,
            AD_TYPE_AUTO_RECHARGE,
            AD_TYPE_BOSS_SHARE,
            AD_TYPE_BOSS_WALLET,
            AD_TYPE_CALLING_PLAN,
            AD_TYPE_CONVERSATION,
            AD_TYPE_CREDIT_CARD,
            AD_TYPE_IAP,
            AD_TYPE_IMTU,
            AD_TYPE_INVITE,
            AD_TYPE_INVITE_RAF,
            AD_TYPE_LOW_MONEY,
            AD_TYPE_MONEY_TRANSFER,
            AD_TYPE_VOUCHER,
            AD_TYPE_BUTTON_PANEL,
            AD_TYPE_VISTA,
            AD_TYPE_HTML);

    public static final List<String> ALL_AD_CONTENT_TYPES = Arrays.asList(
            AD_CONTENT_TYPE_HTML,
            AD_CONTENT_TYPE_JSON);

    public static final List<String> ALL_AD_BEHAVIOURS = Arrays.asList(
            AD_BEHAVIOUR_FIXED,
            AD_BEHAVIOUR_FLOAT,
            AD_BEHAVIOUR_FLOAT_AND_RESET);

    @Json(name = "ad_id")
    public String adId;

    @Json(name = "ad_type")
    public String adType;

    @Json(name = "expires_at")
    public long expiresAt;

    @Json(name = "content_type")
    public String contentType;

    @Json(name = "ad_behaviour")
    public String adBehaviour;

    @Json(name = "initial_row")
    public int initialIndex;

    @Json(name = "reset_state_min")
    public Integer resetStateMin;

    @Json(name = "data")
    public AdModelData data;

    @Json(name = "url")
    public String url;

    @Json(name = "aspect_ratio")
    public double aspectRatio;

    public long localTimestamp;

    @Json(name = "deeplinks")
    public String[] deeplinks;

    /**
     * Null or empty deeplinks pass. Otherwise each entry needs the scheme brum and a non-null host
     * found in RouteGroups.getAllRoutes(). The first entry that fails, or that throws while
     * parsing, rejects the whole array.
     */
    private boolean validateDeepLinks() {
        if (deeplinks != null && deeplinks.length != 0) {
            for (String deeplink : deeplinks) {
                try {
                    Uri uri = Uri.parse(deeplink);
                    if (!"brum".equals(uri.getScheme())) {
                        return false;
                    }
                    if (uri.getHost() == null || !RouteGroups.getAllRoutes().contains(uri.getHost())) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * A null or empty url fails. A non-empty url passes unless Uri.parse throws.
     */
    private boolean validateUrl() {
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri.parse(url);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first failure. json content needs a valid behaviour.
     * html content needs a url and valid deeplinks, and only ad type html also needs aspectRatio
     * above 0 and a valid behaviour. Example: content html with type invite and no behaviour
     * passes, while the same ad with type html fails.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        if (!ALL_AD_TYPES.contains(adType)) {
            return false;
        }

        if (!ALL_AD_CONTENT_TYPES.contains(contentType)) {
            return false;
        }

        if (AD_CONTENT_TYPE_JSON.equals(contentType)) {
            if (!validateBehaviour()) {
                return false;
            }
        } else if (AD_CONTENT_TYPE_HTML.equals(contentType)) {
            if (!validateUrl() || !validateDeepLinks()) {
                return false;
            }
            if (AD_TYPE_HTML.equals(adType)) {
                if (aspectRatio <= 0) {
                    return false;
                }

                if (!validateBehaviour()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Behaviour must be one of the three listed. float_and_reset also needs resetStateMin present
     * and above 0, so null or 0 fails, while fixed and float ignore that field.
     */
    private boolean validateBehaviour() {
        if (!ALL_AD_BEHAVIOURS.contains(adBehaviour)) {
            return false;
        }
        if (AD_BEHAVIOUR_FLOAT_AND_RESET.equals(adBehaviour)) {
            if (resetStateMin == null || resetStateMin <=0 ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends font_family as a query parameter, encoded by Uri.Builder, after any existing
     * parameters. An empty url is left alone, and any exception leaves url unchanged. Calling it
     * twice adds the parameter twice.
     */
    public void setCustomFontFamily(@NonNull String fontFamily) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            url = Uri.parse(url).buildUpon().appendQueryParameter("font_family", fontFamily).build().toString();
        } catch (Exception ignored) {
            // Ignore exception
        }
    }

    public String getAdId() {
        return adId;
    }

    /**
     * expiresAt is in seconds, and 0 or less means the ad never expires. Example: expiresAt 100 is
     * expired at 101 but not at 100.
     */
    public boolean isExpired(long currentTimeInSeconds) {
        return expiresAt > 0 && expiresAt < currentTimeInSeconds;
    }


    public boolean isFixedIndex() {
        return AD_BEHAVIOUR_FIXED.equals(adBehaviour);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public boolean equals(Object obj) {
        return equals(obj, false);
    }

    /**
     * Compares the local timestamp (unless ignored), content type, type, expiry, behaviour,
     * initial row, id, url and data, with strings compared null-safely. aspectRatio, resetStateMin
     * and deeplinks are not compared. For data, null equals only null; otherwise
     * AdModelData.equals decides.
     */
    public boolean equals(Object obj, boolean ignoreLocalTimestamp) {
        if (obj == null || !(obj instanceof AdModel)) {
            return false;
        }
        AdModel other = (AdModel) obj;

        if (!ignoreLocalTimestamp && localTimestamp != other.localTimestamp) {
            return false;
        }

        if (!TextUtils.equals(contentType, other.contentType)) {
            return false;
        }
        if (!TextUtils.equals(adType, other.adType)) {
            return false;
        }
        if (expiresAt != other.expiresAt) {
            return false;
        }
        if (!TextUtils.equals(adBehaviour, other.adBehaviour)) {
            return false;
        }
        if (initialIndex != other.initialIndex) {
            return false;
        }
        if (!TextUtils.equals(adId, other.adId)) {
            return false;
        }
        if (!TextUtils.equals(url, other.url)) {
            return false;
        }
        if (data == null && other.data != null) {
            return false;
        } else if (data != null) {
            return data.equals(other.data);
        } else {
            return true;
        }
    }

    /**
     * Uses adId alone. That stays consistent with equals, because equal models always share adId.
     */
    @Override
    public int hashCode() {
        return adId != null ? adId.hashCode() : 0;
    }
}
