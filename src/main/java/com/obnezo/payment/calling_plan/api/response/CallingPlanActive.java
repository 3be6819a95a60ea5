/*
 * Extends a calling plan with purchase-state fields from JSON: time left, a status code, a
 * transaction id, renewal permission, and expiry as both a string and a timestamp. isActive
 * answers true, and getCanRenew returns the parsed can_renew value instead of the base false. In
 * the parcel, these six fields follow the base layout.
 */
package com.obnezo.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.text.DateFormat;
import java.util.Date;

public class CallingPlanActive extends CallingPlan {

    public static final String PLAN_STATUS_ACTIVE = "A";
    public static final String PLAN_STATUS_TERMINATED = "T";
    public static final String PLAN_STATUS_REFUNDED = "R";
    @Json(name = "time_left")
    private int timeLeft;
    @Json(name = "status")
    private String status;
    @Json(name = "transaction_id")
    private String transactionId;
    @Json(name = "can_renew")
    private boolean canRenew;
    @Json(name = "expired_date")
    private String expiredDate;
    /**
     * Kept apart from expiredDate; only this value feeds getExpirationDate.
     */
    @Json(name = "expiry_timestamp")
    private long expiryTimestamp;

    /**
     * Shadows the base CREATOR so a parcelled active plan is rebuilt as CallingPlanActive and
     * keeps its extra fields.
     */
    public static final Parcelable.Creator<CallingPlanActive> CREATOR = new Parcelable.Creator<CallingPlanActive>() {
        @Override
        public CallingPlanActive createFromParcel(Parcel in) {
            return new CallingPlanActive(in);
        }

        @Override
        public CallingPlanActive[] newArray(int size) {
            return new CallingPlanActive[size];
        }
    };

    /**
     * super(in) must run first because the base fields come before these in the parcel; canRenew
     * travels as an int here, not as a byte like the base booleans.
     */
    public CallingPlanActive(Parcel in) {
        super(in);
        timeLeft = in.readInt();
        status = in.readString();
        transactionId = in.readString();
        canRenew = in.readInt() != 0;
        expiredDate = in.readString();
        expiryTimestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(timeLeft);
        dest.writeString(status);
        dest.writeString(transactionId);
        dest.writeInt(canRenew ? 1 : 0);
        dest.writeString(expiredDate);
        dest.writeLong(expiryTimestamp);
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    @Override
    public boolean getCanRenew() {
        return canRenew;
    }

    /**
     * Treats expiryTimestamp as milliseconds since the epoch, as Date expects, and formats it in
     * the default locale's short date style; 0 means no timestamp and gives "", and any exception
     * during formatting also gives "".
     */
    public String getExpirationDate() {
        try {
            if (expiryTimestamp == 0) {
                return "";
            }
            Date date = new Date(expiryTimestamp);
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
