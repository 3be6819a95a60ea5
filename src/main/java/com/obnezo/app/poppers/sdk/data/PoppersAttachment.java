/*
 * Gson-mapped attachment record holding a content type, a URL and a thumbnail URL, with snake_case
 * JSON names.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

public class PoppersAttachment {

    @SerializedName("content_type")
    public String contentType;

    public String url;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

}
