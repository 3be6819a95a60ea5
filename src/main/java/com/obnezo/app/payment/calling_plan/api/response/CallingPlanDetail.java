/*
 * Holds the descriptive content of one calling plan as Moshi reads it from JSON: title, subtitle,
 * short and long descriptions, a template string, the destination list and footnotes. The getters
 * for destinations, footnotes and title never return null. Each one replaces a missing value with
 * an empty array or empty string and stores it in the field, so later calls return that same
 * object. getEmptyCallingPlanDetail builds a placeholder that sets the isEmpty flag and leaves
 * every other field null.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

@Keep
public class CallingPlanDetail {

    @Json(name = "countries")
    private CallingPlanDestination[] destinations;

    @Json(name = "short_description")
    private String shortDescription;

    @Json(name = "sub_title")
    private String subtitle;

    @Json(name = "description")
    private String description;

    @Json(name = "title")
    private String title;

    @Json(name = "footnotes")
    private CallingPlanFootNote[] footNotes;

    @Json(name = "content_template")
    private String template;

    private boolean isEmpty;

    /**
     * Each call returns a new placeholder, so callers can test isEmpty instead of null. Its array
     * getters still give empty arrays and getTitle gives "".
     */
    public static CallingPlanDetail getEmptyCallingPlanDetail() {
        CallingPlanDetail emptyDetail = new CallingPlanDetail();
        emptyDetail.setEmpty(true);
        return emptyDetail;
    }

    public String getDescription() {
        return description;
    }

    @NonNull
    public CallingPlanDestination[] getDestinations() {
        // A missing JSON array is replaced once and kept, so callers can loop over the result
        // without a null check.
        if (destinations == null) {
            destinations = new CallingPlanDestination[0];
        }
        return destinations;
    }

    @NonNull
    public CallingPlanFootNote[] getFootNotes() {
        if (footNotes == null) {
            footNotes = new CallingPlanFootNote[0];
        }
        return footNotes;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTemplate() {
        return template;
    }

    @NonNull
    public String getTitle() {
        // The empty string is stored, so after the first call getTitle and the field agree.
        if (title == null) {
            title = "";
        }
        return title;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestinations(CallingPlanDestination[] destinations) {
        this.destinations = destinations;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setFootNotes(CallingPlanFootNote[] footNotes) {
        this.footNotes = footNotes;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
