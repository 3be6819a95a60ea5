/*
 * Holds a plan's content as returned from its content URL: title, subtitle, descriptions,
 * footnotes, destination countries and a template name. getEmptyCallingPlanDetail builds a
 * placeholder flagged by isEmpty, which CallingPlan hands out when no detail is set.
 */
package com.obnezo.payment.calling_plan.api.response;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanFootNote;
import com.squareup.moshi.Json;

public class CallingPlanDetail {

    @Json(name = "title")
    private String title;
    @Json(name = "sub_title")
    private String subtitle;
    @Json(name = "short_description")
    private String shortDescription;
    @Json(name = "description")
    private String description;
    @Json(name = "footnotes")
    private CallingPlanFootNote[] footNotes;
    @Json(name = "countries")
    private CallingPlanDestination[] destinations;
    @Json(name = "content_template")
    private String template;
    /**
     * getEmptyCallingPlanDetail sets this true, which tells a placeholder apart from parsed
     * content.
     */
    private boolean isEmpty;

    public CallingPlanDetail() {
    }

    /**
     * The placeholder has every content field null, so its title getter yields "" while
     * getShortDescription and getDescription yield null.
     */
    public static CallingPlanDetail getEmptyCallingPlanDetail() {
        CallingPlanDetail callingPlanDetail = new CallingPlanDetail();
        callingPlanDetail.setEmpty(true);
        return callingPlanDetail;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Stores an empty array in place of null, as getTitle and getFootNotes do with their own empty
     * values, so these three never return null; the subtitle and both descriptions are returned as
     * stored and may be null.
     */
    public CallingPlanDestination[] getDestinations() {
        if (destinations == null)
            destinations = new CallingPlanDestination[0];
        return destinations;
    }

    public void setDestinations(CallingPlanDestination[] destinations) {
        this.destinations = destinations;
    }

    public String getTitle() {
        if (title == null)
            title = "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CallingPlanFootNote[] getFootNotes() {
        if (footNotes == null) {
            footNotes = new CallingPlanFootNote[0];
        }
        return footNotes;
    }

    public void setFootNotes(CallingPlanFootNote[] footNotes) {
        this.footNotes = footNotes;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
