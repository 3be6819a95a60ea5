/*
 * Carries the promotion part of a top-up response: a total amount plus a list of PromotionDetail
 * entries. Moshi fills the fields from JSON, and the object can also travel between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the two fields
 * in the same order, totalAmount then details.
 */
package com.obnezo.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

public class Promotion implements Parcelable {

    @Json(name = "total_amount")
    private CurrencyAmount totalAmount;
    private List<PromotionDetail> details;

    public Promotion() {}

    public CurrencyAmount getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(CurrencyAmount totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<PromotionDetail> getDetails() {
        return details;
    }

    public void setDetails(List<PromotionDetail> details) {
        this.details = details;
    }

    /**
     * Creates the list on first use, so a Promotion built with the no-arg constructor can take
     * details without setDetails being called first.
     */
    public void addPromotion(PromotionDetail detail) {
        if (details == null) {
            details = new ArrayList<>();
        }

        details.add(detail);
    }

    protected Promotion(Parcel in) {
        totalAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        // The list is created here and readList only adds to it, so a Promotion read from a parcel
        // always has a non-null details list, even when the written list was empty.
        details = new ArrayList<>();
        in.readList(details, PromotionDetail.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(totalAmount, flags);
        // Written after totalAmount because the constructor reads totalAmount first; swapping
        // these lines would break that pairing.
        dest.writeList(details);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };
}
