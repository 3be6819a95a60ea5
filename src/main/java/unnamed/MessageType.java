/*
 * Lists message kinds whose Gson names and getTypeValue strings are the same, so JSON and code use
 * one value per kind.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public enum MessageType {
    @SerializedName("text")
    Text("text"),
    @SerializedName("chat_attachment")
    Attachment("chat_attachment"),
    @SerializedName("voice_note")
    VoiceNote("voice_note"),

    @SerializedName("applogs")
    AppLogs("applogs");

    private final String typeValue;

    MessageType(String val) {
        typeValue = val;
    }

    public final String getTypeValue() {
        return typeValue;
    }
}
