/*
 * Models one calling plan as Moshi reads it from JSON and as Android passes it in a Parcel.
 * Display getters turn missing pieces into empty strings or arrays instead of null, and title and
 * descriptions come from a CallingPlanDetail that has no @Json key and is set through
 * setCallingPlanDetail. writeToParcel and the Parcel constructor must keep one field order, and
 * CallingPlanActive appends its fields after these, so any change here shifts its layout too.
 */
package com.obnezo.app.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.util.Arrays;

import unnamed.CurrencyUtils;

@Keep
public class CallingPlan implements Parcelable {

    /**
     * Codes for the type field; this class stores type as given and never checks it against them.
     */
    public static final String PLAN_TYPE_BUCKET = "B";
    public static final String PLAN_TYPE_UNLIMITED = "U";
    public static final String PLAN_TYPE_DESTINATION_SPECIAL = "D";

    public static final String CURRENCY_CODE_UNI = "UNI";
    public static final String CURRENCY_CODE_MIN = "MIN";

    @Json(name = "plan_id")
    private String planId;
    @Json(name = "price")
    private CurrencyAmount price;
    @Json(name = "class_id")
    private String classId;
    @Json(name = "type")
    private String type;
    @Json(name = "is_auto_renew_active")
    private boolean autoRenewActive;
    @Json(name = "is_auto_renewable")
    private boolean autoRenewable;
    @Json(name = "high_usage_plan")
    private String highUsagePlan;
    @Json(name = "product_code")
    private String productCode;
    @Json(name = "currency_code")
    private String currencyCode;
    @Json(name = "units")
    private int units;
    @Json(name = "content_url")
    private String contentUrl;
    @Json(name = "balance_exceeded_threshold")
    private CurrencyAmount balanceExceededThreshold;
    @Json(name = "num_of_dest_allowed")
    private int numberOfDestinationAllowed;

    /**
     * Not written to the Parcel, so an unparcelled plan has no detail until set again and its
     * title and descriptions read as empty.
     */
    private CallingPlanDetail callingPlanDetail;
    private PlanDestinationNumber[] planDestinationNumbers;

    /**
     * With the Parcel constructor declared Java adds no default one, so this is the only way to
     * build a plan without a Parcel.
     */
    public CallingPlan() {}

    /**
     * Returns the threshold's getDisplayAmount, or an empty string when no threshold was set.
     */
    public String getBalanceExceededThreshold() {
        return balanceExceededThreshold == null ? "" : balanceExceededThreshold.getDisplayAmount();
    }

    /**
     * Stores the empty detail in the field on the first null call, so later calls and getTitle see
     * that same object instead of null.
     */
    @NonNull
    public CallingPlanDetail getCallingPlanDetail() {
        if (callingPlanDetail == null) {
            callingPlanDetail = CallingPlanDetail.getEmptyCallingPlanDetail();
        }
        return callingPlanDetail;
    }

    public String getClassId() {
        return classId;
    }

    /**
     * Plain plans report false; CallingPlanActive overrides this with its parsed can_renew value.
     */
    public boolean getCanRenew() {
        return false;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Unlike getCallingPlanDetail, the detail-backed getters do not create the empty detail; they
     * return an empty string while none is set.
     */
    public String getDescription() {
        return callingPlanDetail == null ? "" : callingPlanDetail.getDescription();
    }

    public String getHighUsagePlan() {
        return highUsagePlan;
    }

    public int getNumberOfDestinationAllowed() {
        return numberOfDestinationAllowed;
    }

    /**
     * Returns a new empty array for null so callers can loop without a null check; a set array is
     * returned itself, not copied.
     */
    @NonNull
    public PlanDestinationNumber[] getPlanDestinationNumbers() {
        return planDestinationNumbers == null ? new PlanDestinationNumber[0] : planDestinationNumbers;
    }

    public String getPlanId() {
        return planId;
    }

    public CurrencyAmount getPrice() {
        return price;
    }

    /**
     * Formats from the price's currency, symbol, amount and divisor; a null price gives an empty
     * string.
     */
    public String getPriceDisplayAmount() {
        return price == null? "" : CurrencyUtils.format(price.getCurrency(), price.getCurrencySymbol(), price.getAmount(), price.getCurrencyDivisor());
    }

    public String getProductCode() {
        return productCode;
    }

    public String getShortDescription() {
        return callingPlanDetail == null ? "" : callingPlanDetail.getShortDescription();
    }

    public String getTitle() {
        return callingPlanDetail == null ? "" : callingPlanDetail.getTitle();
    }

    public String getType() {
        return type;
    }

    public int getUnits() {
        return units;
    }

    public boolean isAutoRenewActive() {
        return autoRenewActive;
    }

    public boolean isAutoRenewable() {
        return autoRenewable;
    }

    /**
     * Fixed false here; CallingPlanActive returns true, which tells the two kinds apart.
     */
    public boolean isActive() {
        return false;
    }

    /**
     * A missing price is not free; only a price whose amount is exactly 0 counts.
     */
    public boolean isFree() {
        return price != null && price.getAmount() == 0;
    }

    public boolean isDisable() {
        return false;
    }

    public void setAutoRenewActive(boolean autoRenewActive) {
        this.autoRenewActive = autoRenewActive;
    }

    public void setAutoRenewable(boolean autoRenewable) {
        this.autoRenewable = autoRenewable;
    }

    public void setCallingPlanDetail(CallingPlanDetail callingPlanDetail) {
        this.callingPlanDetail = callingPlanDetail;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setHighUsagePlan(String highUsagePlan) {
        this.highUsagePlan = highUsagePlan;
    }

    public void setNumberOfDestinationAllowed(int numberOfDestinationAllowed) {
        this.numberOfDestinationAllowed = numberOfDestinationAllowed;
    }

    public void setPlanDestinationNumbers(PlanDestinationNumber[] planDestinationNumbers) {
        this.planDestinationNumbers = planDestinationNumbers;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(planId);
        dest.writeParcelable(price, flags);
        dest.writeString(classId);
        dest.writeString(type);
        dest.writeByte((byte) (autoRenewActive ? 1 : 0));
        dest.writeByte((byte) (autoRenewable ? 1 : 0));
        dest.writeString(highUsagePlan);
        dest.writeString(productCode);
        dest.writeString(currencyCode);
        dest.writeInt(units);
        dest.writeString(contentUrl);
        dest.writeParcelable(balanceExceededThreshold, flags);
        dest.writeInt(numberOfDestinationAllowed);
        dest.writeParcelableArray(planDestinationNumbers, flags);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch would shift every
     * later value.
     */
    public CallingPlan(Parcel in) {
        planId = in.readString();
        price = in.readParcelable(CurrencyAmount.class.getClassLoader());
        classId = in.readString();
        type = in.readString();
        autoRenewActive = in.readByte() != 0;
        autoRenewable = in.readByte() != 0;
        highUsagePlan = in.readString();
        productCode = in.readString();
        currencyCode = in.readString();
        units = in.readInt();
        contentUrl = in.readString();
        balanceExceededThreshold = in.readParcelable(CurrencyAmount.class.getClassLoader());
        numberOfDestinationAllowed = in.readInt();
        // readParcelableArray returns a Parcelable[] that cannot be cast to
        // PlanDestinationNumber[], so Arrays.copyOf copies it into a typed array; a null array
        // stays null.
        Parcelable[] rawPlanDestinationNumbers = in.readParcelableArray(PlanDestinationNumber.class.getClassLoader());
        planDestinationNumbers = null;
        if (rawPlanDestinationNumbers != null) {
            planDestinationNumbers = Arrays.copyOf(rawPlanDestinationNumbers, rawPlanDestinationNumbers.length, PlanDestinationNumber[].class);
        }
    }

    /**
     * Rebuilds plans from a Parcel; CallingPlanActive declares its own CREATOR so its extra fields
     * are read.
     */
    public static final Creator<CallingPlan> CREATOR = new Creator<CallingPlan>() {
        @Override
        public CallingPlan createFromParcel(Parcel in) {
            return new CallingPlan(in);
        }

        @Override
        public CallingPlan[] newArray(int size) {
            return new CallingPlan[size];
        }
    };
}
