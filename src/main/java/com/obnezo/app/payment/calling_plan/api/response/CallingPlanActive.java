/*
 * Extends CallingPlan with status fields: time left, status code, transaction id, renewal flag and
 * expiry, read from JSON or a Parcel. It overrides isActive and getCanRenew so code holding a
 * CallingPlan can tell this kind apart, and it parcels its fields after the parent's.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.text.DateFormat;
import java.util.Date;

@Keep
public class CallingPlanActive extends CallingPlan {

    /**
     * Codes for the status field; this class stores status as given and never compares it with
     * them.
     */
    public static final String PLAN_STATUS_ACTIVE = "A";
    public static final String PLAN_STATUS_REFUNDED = "R";
    public static final String PLAN_STATUS_TERMINATED = "T";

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
    @Json(name = "expiry_timestamp")
    private long expiryTimestamp;

    /**
     * Shadows the parent CREATOR so Android, which looks CREATOR up on the class written to the
     * Parcel, builds a CallingPlanActive and reads its extra fields.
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
     * super(in) must run first because writeToParcel writes the parent fields before these;
     * canRenew is stored as an int here, not as a byte like the parent's booleans.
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
    public boolean getCanRenew() {
        return canRenew;
    }

    /**
     * Treats expiryTimestamp as milliseconds since the epoch and formats it in the default
     * locale's short date style; 0, the value left when JSON omits it, or any formatting error
     * gives an empty string.
     */
    @NonNull
    public String getExpirationDate() {
        String date = "";
        try {
            if (expiryTimestamp == 0) {
                return date;
            }
            Date expirationDate = new Date(expiryTimestamp);
            DateFormat localizedDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT);
            date = localizedDateFormatter.format(expirationDate);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Raw expired_date text, returned unformatted, unlike getExpirationDate.
     */
    public String getExpiredDate() {
        return expiredDate;
    }

    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }

    public String getStatus() {
        return status;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCanRenew(boolean canRenew) {
        this.canRenew = canRenew;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setExpiryTimestamp(long expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Every CallingPlanActive reports active whatever its status code, refunded and terminated
     * included.
     */
    @Override
    public boolean isActive() {
        return true;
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
}
