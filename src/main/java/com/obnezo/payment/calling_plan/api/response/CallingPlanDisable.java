/*
 * Marks a calling plan as disabled by overriding isDisable to return true; it adds no fields, so
 * its parcel layout is exactly the base layout.
 */
package com.obnezo.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * This public no-argument constructor lets the type be created directly, with every field left
     * at its default.
     */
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
