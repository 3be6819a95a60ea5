/*
 * Observes a Single that emits a call tracking record, stamps it with this call's id and type, and
 * reports the placed call. It then updates user attributes: a P2P call increments a counter and
 * sets a date, plus per-country versions when the record has a country code; a Conference call
 * increments the group counter.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.common.tracking.CallTrackingInfo;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class CallTrackingCallback implements SingleObserver {

    public final TrackingManager tracker;
    public final String callId;
    public final String callType;

    public CallTrackingCallback(TrackingManager tracker, String callId, String callerId, String callType) {
        this.tracker = tracker;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object result) {
        // The Single must emit a CallTrackingInfo; any other type fails this cast.
        CallTrackingInfo trackingInfo = (CallTrackingInfo) result;
        trackingInfo.getCallId();
        trackingInfo.update(callId, null, 0, callType);
        TrackingManager.trackPlaceCall(tracker, trackingInfo);
        Integer.valueOf(trackingInfo.getDuration()).intValue();
        String countryCode = trackingInfo.getCountryCode();
        // Upper-casing keeps per-country attribute names uniform, for example "br" gives
        // p2p_calls_BR.
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toUpperCase();
        }

        // One timestamp is shared by every attribute set below, so the global and per-country
        // dates match.
        long timestampMillis = System.currentTimeMillis();

        // The match ignores case; any call type other than P2P or Conference updates no
        // attributes.
        if (callType.equalsIgnoreCase("P2P")) {
            tracker.incrementUserAttribute("p2p_calls");
            tracker.setBrazeTimestamp("p2p_calls_date", timestampMillis);

            if (!TextUtils.isEmpty(countryCode)) {
                tracker.incrementUserAttribute("p2p_calls_" + countryCode);
                tracker.setBrazeTimestamp("p2p_calls_date_" + countryCode, timestampMillis);
            }
        } else if (callType.equalsIgnoreCase("Conference")) {
            tracker.incrementUserAttribute("group_calls");
            tracker.setBrazeTimestamp("group_calls_date", timestampMillis);
        }

    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
    }
}
