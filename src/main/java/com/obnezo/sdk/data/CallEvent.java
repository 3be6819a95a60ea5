/*
 * Carries the details of one finished call as Moshi reads them from JSON, with field names taken
 * from the @Json keys. The two nested enums give the wire spelling of each call type and status.
 * The string constants and the two source-only annotations are plain markers with no logic.
 */
package com.obnezo.sdk.data;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CallEvent {
    public static final String BAD_PHONE_NUMBER = "bad_phone_number";
    public static final String LOW_BALANCE = "low_balance";
    public static final String NO_MONEY = "caller_run_out_of_money";
    public static final String UNKNOWN = "unknown";

    @Json(name = "call_id")
    public String remoteCallId;
    @Json(name = "action")
    public String action;
    @Json(name = "caller_id")
    public String callerId;
    @Json(name = "call_type")
    public CallType callType;
    @Json(name = "duration")
    public int duration;
    @Json(name = "cost")
    public String cost;
    @Json(name = "cost_object")
    public CurrencyAmount costObject;
    @Json(name = "callee_msisdn")
    public String msisdn;
    @Json(name = "callee_number_patched")
    public String[] numberPatched;
    @Json(name = "callee_number_source")
    public String numberSource;
    @Json(name = "minutes_consumed")
    public int minutes;
    @Json(name = "in_plan")
    public boolean inPlan;
    @Json(name = "video")
    public boolean video;
    @Json(name = "orig_callee_number")
    public String originalNumber;
    @Json(name = "status")
    public Status status;
    @Json(name = "end_of_call_reason")
    public String endOfCallReason;
    @Json(name = "balance")
    public CurrencyAmount balanceAfterCall;

    @Keep
    public enum CallType {
        @Json(name = "p2p")
        P2P,
        @Json(name = "pstn")
        PSTN,
        @Json(name = "minutes")
        MINUTES,
        @Json(name = "conference")
        CONFERENCE
    }

    @Keep
    public enum Status {
        @Json(name = "success")
        SUCCESS,
        @Json(name = "busy")
        BUSY,
        @Json(name = "no_answer")
        NO_ANSWER,
        @Json(name = "failed")
        FAILED
    }

    /**
     * Source retention means the compiler discards these markers, so they leave no trace at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EndOfCallReason {
    }
}
