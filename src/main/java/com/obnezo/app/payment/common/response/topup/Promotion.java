package com.obnezo.app.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Promotion details associated with a top-up transaction.
 */
@Keep
public class Promotion implements Parcelable {

  @Json(name = "total_amount")
  private CurrencyAmount totalAmount;
  /**
   * May be null until addPromotion or setDetails is called.
   */
  private List<PromotionDetail> details;

  /**
   * Creates the list on first use, so a Promotion read from JSON without details can still be
   * added to. Appends to whatever list setDetails last stored.
   */
  public void addPromotion(PromotionDetail promotion) {

    if (details == null) {
      details = new ArrayList<>();
    }
    details.add(promotion);
  }

  public List<PromotionDetail> getDetails() {
    return details;
  }

  public CurrencyAmount getTotalAmount() {
    return totalAmount;
  }

  public void setDetails(List<PromotionDetail> details) {
    this.details = details;
  }

  public void setTotalAmount(CurrencyAmount totalAmount) {
    this.totalAmount = totalAmount;
  }

  /**
   * Describe the kinds of special objects contained in this Parcelable
   * instance's marshaled representation. eg FileDescriptors.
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
    // The write order (total amount, then details) must match the read order in Promotion(Parcel).
    dest.writeParcelable(totalAmount, flags);
    dest.writeList(details);
  }

  /**
   * Required no-arg constructor for JSON deserialization
   */
  public Promotion() {
  }

  /**
   * Constructor used by the CREATOR to instantiate this
   * object from a Parcel.
   *
   * @param in Parcel describing this class.
   */
  public Promotion(Parcel in) {
    this.totalAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
    // Always sets a non-null list, so details is never null after unparceling, even if it was null
    // when written.
    this.details = new ArrayList<>();
    in.readList(this.details, PromotionDetail.class.getClassLoader());
  }

  public static final Parcelable.Creator<Promotion> CREATOR = new Parcelable.Creator() {
    public Promotion createFromParcel(Parcel in) {
      return new Promotion(in);
    }

    public Promotion[] newArray(int size) {
      return new Promotion[size];
    }
  };
}
