/*
 * Describes a single promotion applied to a top-up, typed by a string that is either PERCENT or
 * FIXEDAMOUNT. For a percent type, percentage is the meaningful field; for a fixed type, amount
 * is. isValid, isPercentage and isFixedAmount all compare the type string against the two
 * constants. The Parcel constructor and writeToParcel carry five fields in a fixed order, type,
 * amount, percentage, promoCode, description, and each must follow that order.
 */
package com.obnezo.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

public class PromotionDetail implements Parcelable {

    public static final String PROMO_TYPE_PERCENT = "PERCENT";
    public static final String PROMO_TYPE_FIXEDAMOUNT = "FIXEDAMOUNT";

    //Type of promotion (valid only if PERCENT or FIXEDAMOUNT)
    private String type;
    private CurrencyAmount amount;
    /**
     * Stays 0 when the JSON has no percentage key, which is the case for a fixed-amount promotion.
     */
    private int percentage;
    //Promo code applied
    @Json(name = "promo_code")
    private String promoCode;
    //Description of the promotion
    private String description;

    public PromotionDetail() {}

    /**
     * The constants come first in the equals calls, so a null type returns false here and does not
     * throw; the same holds for isFixedAmount and isPercentage.
     */
    public boolean isValid() {
        return PROMO_TYPE_PERCENT.equals(type) || PROMO_TYPE_FIXEDAMOUNT.equals(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CurrencyAmount getAmount() {
        return amount;
    }

    public void setAmount(CurrencyAmount amount) {
        this.amount = amount;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The match is exact and case-sensitive, so "fixedamount" counts as neither type and isValid
     * returns false for it.
     */
    public boolean isFixedAmount() {
        return PROMO_TYPE_FIXEDAMOUNT.equals(type);
    }

    public boolean isPercentage() {
        return PROMO_TYPE_PERCENT.equals(type);
    }

    /**
     * The read order must match writeToParcel field for field; if a field is added, both methods
     * need it at the same position.
     */
    protected PromotionDetail(Parcel in) {
        type = in.readString();
        amount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        percentage = in.readInt();
        promoCode = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(amount, flags);
        dest.writeInt(percentage);
        dest.writeString(promoCode);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionDetail> CREATOR = new Creator<PromotionDetail>() {
        @Override
        public PromotionDetail createFromParcel(Parcel in) {
            return new PromotionDetail(in);
        }

        @Override
        public PromotionDetail[] newArray(int size) {
            return new PromotionDetail[size];
        }
    };
}
