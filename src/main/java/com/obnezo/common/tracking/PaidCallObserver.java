/*
 * Receives a CallTrackingInfo from a Single, fills in the call's results, reports the placed call
 * through TrackingManager and then logs "Call/Paid Call". Calls of type PSTN or Minutes with a
 * known country also increment a per-country paid-calls counter and stamp its last-call date.
 */
package com.obnezo.common.tracking;

import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Block of code that can be reused for recording of paid minutes and incrementing the paid calls counter
 */
public class PaidCallObserver implements SingleObserver {
    public final TrackingManager tracker;
    public final String duration;
    public final String cost;
    public final int amount;
    public final String callType;

    public PaidCallObserver(TrackingManager tracker, String duration, String cost,
                            int amount, String currencyCode, String connectionType) {
        this.tracker = tracker;
        this.duration = duration;
        this.cost = cost;
        this.amount = amount;
        // The currency code argument becomes the call type that the PSTN/Minutes check compares;
        // connectionType is not kept.
        this.callType = currencyCode;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        CallTrackingInfo callTrackingInfo = (CallTrackingInfo) result;
        callTrackingInfo.getCallId();
        // Results go in before trackPlaceCall, so the tracked call includes duration, cost and
        // type.
        callTrackingInfo.update(duration, cost, amount, callType);
        TrackingManager.trackPlaceCall(tracker, callTrackingInfo);

        // Duration must be a base-10 integer string. Otherwise NumberFormatException ends
        // onSuccess before the counters or the paid-call event.
        int durationSeconds = Integer.valueOf(callTrackingInfo.getDuration());

        String countryCode = callTrackingInfo.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase();
        }

        //increment the paid calls if the call was charged minutes
        if (callType.equalsIgnoreCase("PSTN") || callType.equalsIgnoreCase("Minutes")) {
            // Reached only for PSTN or Minutes, matched ignoring case; a null callType throws
            // instead. With country "us" the keys are "paid_calls_US" and "paid_calls_date_US".
            if (!TextUtils.isEmpty(countryCode)) {
                tracker.incrementUserAttribute("paid_calls_" + countryCode);
                //set the last date it was called
                tracker.setAttributeToNow("paid_calls_date_" + countryCode);
            }
        }
        tracker.logEvent("Call/Paid Call", Tracker.TrackingType.OTHER);
    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
    }
}
