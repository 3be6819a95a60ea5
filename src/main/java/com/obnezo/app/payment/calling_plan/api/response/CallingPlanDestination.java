/*
 * A destination shown for a calling plan: description, icon URL, country code and image URLs read
 * by Moshi, with value equality over all four. The null-safe getters write their replacement into
 * the field itself, so equals and hashCode see the replaced value afterward.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.squareup.moshi.Json;

import java.util.Arrays;
import java.util.Objects;

@Keep
public class CallingPlanDestination {

    @Json(name = "description")
    private String description;
    @Json(name = "description_icon_url")
    private String descriptionIconUrl;
    @Json(name = "country_code")
    private String countryCode;
    @Json(name = "image_urls")
    private String[] imageUrls;

    public CallingPlanDestination() {}

    /**
     * Lets tests build a destination directly; the array is stored as passed, not copied.
     */
    @VisibleForTesting
    public CallingPlanDestination(
            String description,
            String descriptionIconUrl,
            String countryCode,
            String[] imageUrls) {
        this.description = description;
        this.descriptionIconUrl = descriptionIconUrl;
        this.countryCode = countryCode;
        this.imageUrls = imageUrls;
    }

    /**
     * Strings compare with null matching only null, arrays element by element through
     * Arrays.equals, so two distinct arrays holding the same URLs count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null && obj instanceof CallingPlanDestination) {
            CallingPlanDestination callingPlanDestination = (CallingPlanDestination) obj;
            isEqual = (countryCode == null ? callingPlanDestination.countryCode == null : countryCode.equals(callingPlanDestination.countryCode))
                    && (description == null ? callingPlanDestination.description == null : description.equals(callingPlanDestination.description))
                    && (descriptionIconUrl == null ? callingPlanDestination.descriptionIconUrl == null : descriptionIconUrl.equals(callingPlanDestination.descriptionIconUrl))
                    && Arrays.equals(imageUrls, callingPlanDestination.imageUrls);
        }
        return isEqual;
    }

    /**
     * Combines the three strings with the array's element hash, matching equals; a null imageUrls
     * adds 0, so the hash is then 31 times Objects.hash of the strings.
     */
    @Override
    public int hashCode() {
        return 31 * Objects.hash(countryCode, description, descriptionIconUrl) + Arrays.hashCode(imageUrls);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Writes "" into the field on null, so afterward this destination no longer equals one that
     * still holds a null icon URL.
     */
    @NonNull
    public String getDescriptionIconUrl() {
        if (descriptionIconUrl == null) {
            descriptionIconUrl = "";
        }
        return descriptionIconUrl;
    }

    /**
     * Returns the stored array itself, so changes by a caller alter this destination and its hash.
     */
    @NonNull
    public String[] getImageUrls() {
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        return imageUrls;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionIconUrl(String descriptionIconUrl) {
        this.descriptionIconUrl = descriptionIconUrl;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }
}
