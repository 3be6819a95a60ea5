package com.obnezo.app.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

/**
 * Details for the Promotion that will be or is already associated
 * with this Top Up transaction.
 */
@Keep
public class PromotionDetail implements Parcelable {

  /**
   * Type values are matched exactly and case-sensitively, so "percent" is not recognised.
   */
  public static final String PROMO_TYPE_PERCENT = "PERCENT";
  public static final String PROMO_TYPE_FIXEDAMOUNT = "FIXEDAMOUNT";

  private String type;
  private CurrencyAmount amount;
  /**
   * A primitive, so it reads 0 when never set. It is only meaningful when isPercentage() is true.
   */
  private int percentage;
  @Json(name = "promo_code")
  private String promoCode;
  private String description;

  public CurrencyAmount getAmount() {
    return amount;
  }

  public String getDescription() {
    return description;
  }

  public int getPercentage() {
    return percentage;
  }

  public String getPromoCode() {
    return promoCode;
  }

  public String getType() {
    return type;
  }

  /**
   * The constant is on the left, so a null type gives false here and in isPercentage().
   */
  public boolean isFixedAmount() {
    return PROMO_TYPE_FIXEDAMOUNT.equals(type);
  }

  public boolean isPercentage() {
    return PROMO_TYPE_PERCENT.equals(type);
  }

  /**
   * Only the two known type strings are valid. Null, an unknown value or a different case makes
   * the detail invalid, whatever amount or percentage it holds.
   */
  public boolean isValid() {
    return (PROMO_TYPE_PERCENT.equals(type) || PROMO_TYPE_FIXEDAMOUNT.equals(type));
  }

  public void setAmount(CurrencyAmount amount) {
    this.amount = amount;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setPercentage(int percentage) {
    this.percentage = percentage;
  }

  public void setPromoCode(String promoCode) {
    this.promoCode = promoCode;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable
   * instance's marshaled representation. eg. FileDescriptors.
   *
   * @return a bitmask indicating the set of special object types marshaled
   *         by this Parcelable object instance.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Flatten this object in to a Parcel.
   *
   * @param dest  The Parcel in which the object should be written.
   * @param flags Additional flags about how the object should be written.
   *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Parcel fields are positional. This order must match PromotionDetail(Parcel) exactly, or
    // every later field is read from the wrong slot.
    dest.writeString(type);
    dest.writeParcelable(amount, flags);
    dest.writeInt(percentage);
    dest.writeString(promoCode);
    dest.writeString(description);
  }

  /**
   * Required no-arg constructor for JSON deserialization
   */
  public PromotionDetail() {
  }

  /**
   * Constructor used by the CREATOR to instantiate this
   * object from a Parcel.
   *
   * @param in Parcel from which to construct the object.
   */
  public PromotionDetail(Parcel in) {
    // Read order must match writeToParcel: type, amount, percentage, promoCode, description.
    this.type = in.readString();
    this.amount = in.readParcelable(CurrencyAmount.class.getClassLoader());
    this.percentage = in.readInt();
    this.promoCode = in.readString();
    this.description = in.readString();
  }

  public static final Parcelable.Creator<PromotionDetail> CREATOR = new Parcelable.Creator() {
    public PromotionDetail createFromParcel(Parcel in) {
      return new PromotionDetail(in);
    }

    public PromotionDetail[] newArray(int size) {
      return new PromotionDetail[size];
    }
  };
}
