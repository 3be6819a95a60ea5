/*
 * Text for an invite-a-friend screen, read by Moshi from the keys title, body and footnote.
 */
package com.obnezo.app.payment.common.response;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

@Keep
public class InviteFriendConfigResponse {
    @Json(name = "title") private String title;
    @Json(name = "body") private String body;
    @Json(name = "footnote") private String footnote;

    public String getBody() {
        return body;
    }

    public String getFootnote() {
        return footnote;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Ignores the footnote: the config counts as empty when both title and body are null or "". A
     * footnote alone therefore still reads as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(body);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFootnote(String footnote) {
        this.footnote = footnote;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
