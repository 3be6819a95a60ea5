package com.obnezo.common.tracking;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * Per-call tracking information package.
 */
@Keep
public class CallTrackingInfo {

    /**
     * Values known when the call starts. They never change afterwards.
     */
    private final String callId;
    private final String screen;
    private final String countryCode;
    private final String connectionType;

    /**
     * Results filled in by update(). Until then they are null or 0.
     */
    private String duration;
    private String cost;
    private int amount;
    private String callType;

    /**
     * CallTrackingInfo built before the call to record initial values.
     *
     * @param callId         call id
     * @param screen         which screen the call was initiated from
     * @param countryCode    country code of the call
     * @param connectionType connection type
     */
    public CallTrackingInfo(String callId,
                            String screen,
                            String countryCode,
                            String connectionType) {
        this.callId = callId;
        this.screen = screen;
        this.countryCode = countryCode;
        this.connectionType = connectionType;
    }

    /**
     * Update CallTrackingInfo with the results of the call.
     *
     * @param duration call duration
     * @param cost     call cost
     * @param amount   call amount
     * @param callType call type
     */
    public void update(String duration,
                       @Nullable String cost,
                       int amount,
                       String callType) {
        // Overwrites all four results. Calling update again replaces the earlier values.
        this.duration = duration;
        this.cost = cost;
        this.amount = amount;
        this.callType = callType;
    }


    /**
     * Returns 0 if update has not been called.
     */
    public int getAmount() {
        return amount;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallType() {
        return callType;
    }

    public String getConnectionType() {
        return connectionType;
    }

    /**
     * May be null even after update.
     */
    public String getCost() {
        return cost;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDuration() {
        return duration;
    }

    public String getScreen() {
        return screen;
    }
}
