/*
 * Describes a call about to be placed or answered. One constructor serves outgoing calls to a
 * number or a conversation, and the other wraps an incoming Call together with how it was
 * received. Both end by deriving localCallId from the type, the number and the conversation id.
 * The getters for the original number and the number source fill in defaults on first use, and
 * getUiComponent turns a screen label into a key.
 */
package com.obnezo.calling.model;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("CanBeFinal")
public class CallRequest {
    @NonNull
    public final String callType;

    @Nullable
    public final String conversationId;

    @Nullable
    public final String normalizedNumber;

    public Call call;

    @Nullable
    public String countryCode;

    @Nullable
    public String screen;

    @Nullable
    public final String displayName;

    @Nullable
    public final Uri avatarUri;

    public final boolean isCallerIdBlocked;

    public final boolean isMuted;

    /**
     * Starts true, and only the outgoing constructor replaces it, so incoming requests keep true.
     */
    public boolean validateNumber = true;

    private String originalNumber;

    private String numberSource;

    private String localCallId;

    /**
     * This flag and isWifiAllowed start false and change only through their setters.
     */
    private boolean isDataAllowed;

    private boolean isWifiAllowed;

    @Nullable
    private String callingRateLocationId;

    @Nullable
    private callRequestLog callRequestLog;

    public CallRequest(@NonNull String callType,
                       @Nullable String conversationId,
                       @Nullable String normalizedNumber,
                       @Nullable String originalNumber,
                       @Nullable String screen,
                       @Nullable String numberSource,
                       @Nullable String displayName,
                       @Nullable Uri avatarUri,
                       boolean isCallerIdBlocked,
                       boolean validateNumber,
                       @Nullable String countryCode,
                       @Nullable String callingRateLocationId) {
        this.callType = callType;
        this.conversationId = conversationId;
        this.normalizedNumber = normalizedNumber;
        this.originalNumber = originalNumber;
        this.screen = screen;
        this.numberSource = numberSource;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.isCallerIdBlocked = isCallerIdBlocked;
        this.countryCode = countryCode;
        isMuted = false;
        this.validateNumber = validateNumber;
        this.callingRateLocationId = callingRateLocationId;
        // Must stay after callType, normalizedNumber and conversationId are assigned, because
        // setId reads them.
        setId();
    }

    /**
     * Incoming requests have no number, original number, number source, screen or country code.
     * The getters below return defaults for the first two and an empty key for the screen.
     */
    public CallRequest(@NonNull Call call, @Nullable String displayName, @Nullable Uri avatarUri, boolean isMuted, @NonNull callRequestLog receivedSource) {
        // Conference in any casing, for example Conference, yields incoming_conference, and every
        // other type becomes p2p_incoming.
        if ("conference".equalsIgnoreCase(call.callType)) {
            callType = "incoming_conference";
        } else {
            callType = "p2p_incoming";
        }
        this.call = call;
        conversationId = call.conversationId;
        normalizedNumber = null;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.isMuted = isMuted;
        isCallerIdBlocked = false;
        callingRateLocationId = null;
        this.callRequestLog = receivedSource;
        setId();
    }

    /**
     * Joins the parts with underscores and skips the null ones. Type p2p with number 123 and no
     * conversation gives p2p_123_, and an incoming request for conversation abc gives
     * p2p_incoming_abc.
     */
    private void setId() {
        StringBuilder builder = new StringBuilder();
        builder.append(callType).append("_");
        if (normalizedNumber != null) {
            builder.append(normalizedNumber).append("_");
        }
        if (conversationId != null) {
            builder.append(conversationId);
        }
        localCallId = builder.toString();
    }

    @Nullable
    public String getCallingRateLocationId() {
        return callingRateLocationId;
    }

    public String getLocalCallId() {
        return localCallId;
    }

    public String getNumberSource() {
        // Replaces null with other and keeps it, so later calls and toString see the stored
        // default.
        if (numberSource == null) {
            numberSource = "other";
        }
        return numberSource;
    }

    public String getOriginalNumber() {
        // Stores an empty string in place of null, the same way getNumberSource stores its
        // default.
        if (originalNumber == null) {
            originalNumber = "";
        }
        return originalNumber;
    }

    /**
     * Returns the specific screen within the application from which call is initiated
     *
     * @return ui component
     */
    public String getUiComponent() {
        // A null screen yields an empty string. Known labels map to keys, for example
        // Contacts/List to contact_list, and any other label is returned as it is.
        if (screen == null) {
            return "";
        }
        String returnKey;
        switch (screen) {
            case "Contacts/Detail":
                returnKey = "contact_detail";
                break;
            case "Contacts/List":
                returnKey = "contact_list";
                break;
            case "Post Call":
                returnKey = "post_call";
                break;
            case "Dialpad":
                returnKey = "dialpad";
                break;
            case "Hub":
                returnKey = "hub";
                break;
            case "Chat":
                returnKey = "chat";
                break;
            default:
                returnKey = screen;
        }
        return returnKey;
    }

    public boolean isDataAllowed() {
        return isDataAllowed;
    }

    public boolean isWifiAllowed() {
        return isWifiAllowed;
    }

    public void setDataAllowed(boolean dataAllowed) {
        isDataAllowed = dataAllowed;
    }

    public void setWifiAllowed(boolean wifiAllowed) {
        isWifiAllowed = wifiAllowed;
    }

    @Nullable
    public callRequestLog getCallRequestLog() {
        return callRequestLog;
    }

    @Override
    public String toString() {
        // Goes through getOriginalNumber and getNumberSource, so printing fills in their defaults
        // as a side effect. Only the id of the call is shown.
        return new StringBuilder()
                .append("CallRequest: localCallId = ").append(localCallId)
                .append(" & callType = ").append(callType)
                .append(" & normalizedNumber = ").append(normalizedNumber)
                .append(" & originalNumber = ").append(getOriginalNumber())
                .append(" & numberSource = ").append(getNumberSource())
                .append(" & conversationId = ").append(conversationId)
                .append(" & countryCode = ").append(countryCode)
                .append(" & screen = ").append(screen)
                .append(" & uiComponent = ").append(getUiComponent())
                .append(" & displayName = ").append(displayName)
                .append(" & call = ").append(call == null ? " null" : call.id).toString();
    }

    /**
     * Records where an incoming call request came from, as one of the two Origin values.
     */
    public static class callRequestLog {
        public Origin origin;

        public callRequestLog(Origin origin) {
            this.origin = origin;
        }

        public Origin getOrigin() {
            return origin;
        }

        public enum Origin {
            fcm, mqtt
        }
    }
}
