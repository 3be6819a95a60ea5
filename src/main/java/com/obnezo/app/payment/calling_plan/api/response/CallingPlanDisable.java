/*
 * Represents a calling plan that cannot be bought. It adds no state to CallingPlan and only
 * overrides isDisable to return true, whatever the inherited data holds. CREATOR hands all parcel
 * reading to the CallingPlan constructor.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class CallingPlanDisable extends CallingPlan {

    public static final Parcelable.Creator<CallingPlanDisable> CREATOR = new Parcelable.Creator<CallingPlanDisable>() {
        @Override
        public CallingPlanDisable createFromParcel(Parcel in) {
            return new CallingPlanDisable(in);
        }

        @Override
        public CallingPlanDisable[] newArray(int size) {
            return new CallingPlanDisable[size];
        }
    };

    public CallingPlanDisable() {
    }

    /**
     * A parcelled copy comes back as this type, so it still reports disabled.
     */
    protected CallingPlanDisable(Parcel in) {
        super(in);
    }

    @Override
    public boolean isDisable() {
        return true;
    }
}
