/*
 * Holds refer-a-friend settings that Moshi maps from the JSON keys named in the @Json annotations,
 * exposed through getters only. The availability flag is a primitive, so a missing key leaves it
 * false; the bonus value and the content and terms URLs stay null when their keys are absent.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

public class ReferAFriendConfig {
    /**
     * The field names differ from the keys, so only these annotation strings link them; changing a
     * key string changes which JSON value is read.
     */
    @Json(name = "is_refer_friend_available")
    private boolean isReferFriendAvailable;

    @Nullable
    @Json(name = "raf_bonus_value")
    private String bonusValue;

    @Nullable
    @Json(name = "raf_banner_content_url")
    private String rafBannerContentUrl;

    @Nullable
    @Json(name = "raf_page_content_url")
    private String rafPageContentUrl;

    @Nullable
    @Json(name = "sms_content_url")
    private String smsContentUrl;

    @Nullable
    @Json(name = "email_content_url")
    private String emailContentUrl;

    @Nullable
    @Json(name = "raf_terms_and_conditions_url")
    private String termsAndConditionsUrl;

    public boolean isReferFriendAvailable() {
        return isReferFriendAvailable;
    }

    @Nullable
    public String getBonusValue() {
        return bonusValue;
    }

    @Nullable
    public String getRafBannerContentUrl() {
        return rafBannerContentUrl;
    }

    @Nullable
    public String getRafPageContentUrl() {
        return rafPageContentUrl;
    }

    @Nullable
    public String getSmsContentUrl() {
        return smsContentUrl;
    }

    @Nullable
    public String getEmailContentUrl() {
        return emailContentUrl;
    }

    @Nullable
    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }
}
