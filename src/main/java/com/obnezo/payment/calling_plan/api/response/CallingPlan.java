/*
 * Models one calling plan that Moshi parses from JSON and that Android components pass to each
 * other as a Parcelable. Amounts, identifiers, renewal flags, units and destination limits come
 * from JSON keys, while destination numbers and the content detail are filled through their
 * setters. The base class answers false from isActive, isDisable and getCanRenew;
 * CallingPlanActive and CallingPlanDisable override these, and any subclass fields follow the base
 * fields in the parcel. The display getters turn a missing detail or price into empty strings.
 */
package com.obnezo.payment.calling_plan.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.util.Arrays;

import unnamed.CurrencyUtils;

public class CallingPlan implements Parcelable {

    public static final String PLAN_TYPE_UNLIMITED = "U";
    public static final String PLAN_TYPE_DESTINATION_SPECIAL = "D";
    public static final String PLAN_TYPE_BUCKET = "B";
    public static final String CURRENCY_CODE_MIN = "MIN";
    public static final String CURRENCY_CODE_UNI = "UNI";
    @Json(name = "price")
    private CurrencyAmount price;
    @Json(name = "balance_exceeded_threshold")
    private CurrencyAmount balanceExceededThreshold;
    @Json(name = "plan_id")
    private String planId;
    @Json(name = "class_id")
    private String classId;
    @Json(name = "type")
    private String type;
    @Json(name = "is_auto_renewable")
    private boolean autoRenewable;
    @Json(name = "is_auto_renew_active")
    private boolean autoRenewActive;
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
    @Json(name = "num_of_dest_allowed")
    private int numberOfDestinationAllowed;

    private PlanDestinationNumber[] planDestinationNumbers;
    private CallingPlanDetail callingPlanDetail;

    public CallingPlan() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the autoRenewActive
     * byte before the autoRenewable one; a new field must go in at the same position on both
     * sides, or every later read shifts.
     */
    protected CallingPlan(Parcel in) {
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
        // readParcelableArray returns a Parcelable[], which cannot be cast to
        // PlanDestinationNumber[], so a non-null result is copied into a typed array of the same
        // length; a null array written for a null field stays null.
        Parcelable[] parcelables = in.readParcelableArray(PlanDestinationNumber.class.getClassLoader());
        planDestinationNumbers = null;

        if (parcelables != null) {
            planDestinationNumbers = Arrays.copyOf(parcelables, parcelables.length, PlanDestinationNumber[].class);
        }
    }

    public boolean isActive() {
        return false;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public CurrencyAmount getPrice() {
        return price;
    }

    public void setPrice(CurrencyAmount price) {
        this.price = price;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAutoRenewable() {
        return autoRenewable;
    }

    public void setAutoRenewable(boolean autoRenewable) {
        this.autoRenewable = autoRenewable;
    }

    public boolean isAutoRenewActive() {
        return autoRenewActive;
    }

    public void setAutoRenewActive(boolean autoRenewActive) {
        this.autoRenewActive = autoRenewActive;
    }

    public String getHighUsagePlan() {
        return highUsagePlan;
    }

    public void setHighUsagePlan(String highUsagePlan) {
        this.highUsagePlan = highUsagePlan;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public boolean isDisable() {
        return false;
    }

    public int getNumberOfDestinationAllowed() {
        return numberOfDestinationAllowed;
    }

    public void setNumberOfDestinationAllowed(int numberOfDestinationAllowed) {
        this.numberOfDestinationAllowed = numberOfDestinationAllowed;
    }

    /**
     * Returns a fresh empty array while the field is null, without storing it, so the field stays
     * null and is still parcelled as null.
     */
    public PlanDestinationNumber[] getPlanDestinationNumbers() {
        return planDestinationNumbers == null ? new PlanDestinationNumber[0] : planDestinationNumbers;
    }

    public void setPlanDestinationNumbers(PlanDestinationNumber[] planDestinationNumbers) {
        this.planDestinationNumbers = planDestinationNumbers;
    }

    /**
     * Lazily stores a placeholder from getEmptyCallingPlanDetail with isEmpty set to true, so
     * callers get a non-null detail; once it is stored, the title and description getters below
     * read that placeholder instead of taking their null branch.
     */
    public CallingPlanDetail getCallingPlanDetail() {
        if (callingPlanDetail == null) {
            callingPlanDetail = CallingPlanDetail.getEmptyCallingPlanDetail();
        }
        return callingPlanDetail;
    }

    public void setCallingPlanDetail(CallingPlanDetail callingPlanDetail) {
        this.callingPlanDetail = callingPlanDetail;
    }

    public String getTitle() {
        if (callingPlanDetail == null) {
            return "";
        }
        return callingPlanDetail.getTitle();
    }

    /**
     * Gives "" only while no detail is stored; after getCallingPlanDetail has stored the
     * placeholder, this and getDescription return the placeholder's own values, which are null
     * because the placeholder sets only isEmpty.
     */
    public String getShortDescription() {
        if (callingPlanDetail == null) {
            return "";
        }
        return callingPlanDetail.getShortDescription();
    }

    public String getDescription() {
        if (callingPlanDetail == null) {
            return "";
        }
        return callingPlanDetail.getDescription();
    }

    /**
     * Passes the currency, symbol, raw amount and divisor from price to CurrencyUtils.format; a
     * missing price yields "" rather than a formatted zero.
     */
    public String getPriceDisplayAmount() {
        if (price == null) {
            return "";
        }
        return CurrencyUtils.format(price.getCurrency(), price.getCurrencySymbol(),
                price.getAmount(), price.getCurrencyDivisor());
    }

    /**
     * Unlike the price, this uses the amount's own getDisplayAmount rather than CurrencyUtils.
     */
    public String getBalanceExceededThreshold() {
        if (balanceExceededThreshold == null) {
            return "";
        }
        return balanceExceededThreshold.getDisplayAmount();
    }

    public boolean getCanRenew() {
        return false;
    }

    /**
     * A null price does not count as free; only a present price whose amount is exactly 0 does.
     */
    public boolean isFree() {
        return price != null && price.getAmount() == 0;
    }

    /**
     * Used when the parcel names CallingPlan itself; the subclasses declare their own CREATOR so
     * their copies keep their runtime type.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes, 1 for true and 0 for false, to match the != 0 test on
     * read.
     */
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
}
