/*
 * Carries a title, body and content template read from JSON by Moshi, with plain getters and
 * setters over its public fields.
 */
package com.obnezo.app.payment.brclub;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class BrSmsTermContent {
    @Json(name = "title")
    public String title;
    @Json(name = "body")
    public String body;
    /**
     * Maps the content_template key; every field here is a String and stays null when its key is
     * absent.
     */
    @Json(name = "content_template")
    public String contentTemplate;

    public String getBody() {
        return body;
    }

    public String getContentTemplate() {
        return contentTemplate;
    }

    public String getTitle() {
        return title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContentTemplate(String contentTemplate) {
        this.contentTemplate = contentTemplate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
