/*
 * Describes one call as the app tracks it: its local and remote ids, the number or conversation it
 * targets, display data and the last CallState. Three constructors cover three cases: an empty
 * placeholder, a fully described call with display data, and a call known only by ids and a given
 * state. setState moves the state on afterwards.
 */
package com.obnezo.calling.model;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings({"CanBeFinal", "WeakerAccess"})
public class CallDetail {

    @Nullable
    public final String localCallId;

    @Nullable
    public final String remoteCallId;

    @Nullable
    public final String normalizedNumber;

    @Nullable
    public final String countryIsoCode;

    @Nullable
    public final String conversationId;

    public String displayName;

    @Nullable
    public Uri avatarUri;

    // True only for instances made by the no-argument constructor. The other constructors leave it
    // at the default false, and toString then prints every field.
    public boolean isEmpty;
    @Nullable
    public String callType;

    // Starts at IDLE unless the state-taking constructor supplies another value.
    @NonNull
    private CallState lastState = CallState.IDLE;

    @Nullable
    public String minutesCallTanNumber;

    // Placeholder with every identifier null, marked empty so that toString prints just Empty.
    public CallDetail() {
        this.isEmpty = true;
        this.localCallId = null;
        this.remoteCallId = null;
        this.normalizedNumber = null;
        this.countryIsoCode = null;
        this.conversationId = null;
    }

    public CallDetail(@Nullable String localCallId,
                      @Nullable String conversationId,
                      @Nullable String normalizedNumber,
                      @Nullable String countryIsoCode,
                      @NonNull String remoteCallId,
                      @NonNull String callType,
                      String displayName,
                      @Nullable Uri avatar) {
        this.localCallId = localCallId;
        this.remoteCallId = remoteCallId;
        this.conversationId = conversationId;
        this.normalizedNumber = normalizedNumber;
        this.countryIsoCode = countryIsoCode;
        this.callType = callType;
        this.displayName = displayName;
        this.avatarUri = avatar;
        this.lastState = CallState.IDLE;
    }

    // Leaves remoteCallId, displayName and avatarUri null. CallErrorDetail uses it, for example,
    // where only ids and a current state are known.
    public CallDetail(@Nullable String localCallId,
                      @Nullable String conversationId,
                      @Nullable String normalizedNumber,
                      @Nullable String countryIsoCode,
                      @NonNull CallState lastState, String callType) {
        this.localCallId = localCallId;
        this.remoteCallId = null;
        this.conversationId = conversationId;
        this.normalizedNumber = normalizedNumber;
        this.countryIsoCode = countryIsoCode;
        this.lastState = lastState;
        this.callType = callType;
    }

    @NonNull
    public CallState getLastState() {
        return lastState;
    }

    public void setState(@NonNull CallState state) {
        this.lastState = state;
    }

    // True only for a call addressed by number: conversationId must be null or empty and
    // normalizedNumber non-empty. A number 123 with no conversation gives true, and any
    // conversation id gives false.
    public boolean isMsisdnCall() {
        return TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(normalizedNumber);
    }

    @Override
    public String toString() {
        // An empty placeholder prints only Empty, and the other instances list every identifier,
        // the state and the callType.
        return isEmpty ? "Empty" :
                new StringBuilder()
                        .append("displayName: ").append(displayName)
                        .append(" & localCallId: ").append(localCallId)
                        .append(" & remoteCallId: ").append(remoteCallId)
                        .append(" & conversationId: ").append(conversationId)
                        .append(" & normalizedNumber: ").append(normalizedNumber)
                        .append(" & countryIsoCode: ").append(countryIsoCode)
                        .append(" & lastState: ").append(lastState)
                        .append(" & callType: ").append(callType)
                        .append(" & minutesCallTanNumber: ").append(minutesCallTanNumber)
                        .toString();
    }
}
