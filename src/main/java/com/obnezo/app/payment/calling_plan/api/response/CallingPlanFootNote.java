package com.obnezo.app.payment.calling_plan.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

/**
 * One footnote: the note text and an icon URL from "note_icon_url".
 */
@Keep
public class CallingPlanFootNote {

    @Json(name = "note_icon_url")
    private String icon;

    @Json(name = "note")
    private String note;

    /**
     * No-arg constructor lets a deserializer create the object before filling its fields.
     */
    public CallingPlanFootNote() {
    }

    public String getIcon() {
        return icon;
    }

    public String getNote() {
        return note;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
