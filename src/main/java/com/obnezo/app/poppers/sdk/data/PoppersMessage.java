/*
 * Gson-mapped message holding a text body, an attachment and a client reference.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.annotations.SerializedName;

public class PoppersMessage {

    public String body;

    public PoppersAttachment attachment;

    @SerializedName("client_ref")
    public String clientRef;

}
