/*
 * Describes one destination country of a plan, read from JSON, with a description, an icon URL, a
 * country code and image URLs. Value equality covers all four fields and compares the image array
 * by content.
 */
package com.obnezo.payment.calling_plan.api.response;

import com.squareup.moshi.Json;

import java.util.Arrays;
import java.util.Objects;

public class CallingPlanDestination {

    @Json(name = "description")
    private String description;
    @Json(name = "description_icon_url")
    private String descriptionIconUrl;
    @Json(name = "country_code")
    private String countryCode;
    @Json(name = "image_urls")
    private String[] imageUrls;

    public CallingPlanDestination() {
    }

    public CallingPlanDestination(String description, String descriptionIconUrl, String countryCode, String[] imageUrls) {
        this.description = description;
        this.descriptionIconUrl = descriptionIconUrl;
        this.countryCode = countryCode;
        this.imageUrls = imageUrls;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces a null field with "" and keeps it, so this getter changes the object's state;
     * equals and hashCode then see the stored "", and the object no longer equals an otherwise
     * identical one whose field is still null.
     */
    public String getDescriptionIconUrl() {
        if (descriptionIconUrl == null)
            descriptionIconUrl = "";
        return descriptionIconUrl;
    }

    public void setDescriptionIconUrl(String descriptionIconUrl) {
        this.descriptionIconUrl = descriptionIconUrl;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Likewise stores an empty array for null, which Arrays.equals treats as different from null.
     */
    public String[] getImageUrls() {
        if (imageUrls == null)
            imageUrls = new String[0];
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof CallingPlanDestination))
            return false;
        CallingPlanDestination destination = (CallingPlanDestination) object;
        return (countryCode == null ? destination.countryCode == null : countryCode.equals(destination.countryCode)) &&
                (description == null ? destination.description == null : description.equals(destination.description)) &&
                (descriptionIconUrl == null ? destination.descriptionIconUrl == null : descriptionIconUrl.equals(destination.descriptionIconUrl)) &&
                Arrays.equals(imageUrls, destination.imageUrls);
    }

    @Override
    public int hashCode() {
        // Mixes a hash of the three strings with Arrays.hashCode of the images, which depends on
        // content and is 0 for a null array, so objects that are equal under equals hash alike.
        return 31 * Objects.hash(countryCode, description, descriptionIconUrl) + Arrays.hashCode(imageUrls);
    }
}
