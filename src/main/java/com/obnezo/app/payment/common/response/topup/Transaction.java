package com.obnezo.app.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

/**
 * Balance, charge and promotion data for one top-up or balance transfer, as parsed from the server
 * JSON.
 */
@Keep
public class Transaction implements Parcelable {

  private String type;
  private CurrencyAmount balance;
  private Promotion promotion;
  @Json(name = "amount_charged")
  private CurrencyAmount amountCharged;
  @Json(name = "topup_amount")
  private CurrencyAmount topupAmount;
  @Json(name = "old_balance")
  private CurrencyAmount oldBalance;

  public CurrencyAmount getAmountCharged() {
    return amountCharged;
  }

  public CurrencyAmount getBalance() {
    return balance;
  }

  public CurrencyAmount getOldBalance() {
    return oldBalance;
  }

  public Promotion getPromotion() {
    return promotion;
  }

  public CurrencyAmount getTopupAmount() {
    return topupAmount;
  }

  public String getType() {
    return type;
  }

  /**
   * Defined as the negation of isTransfer(), so a null or unrecognised type counts as a top-up.
   */
  public boolean isTopUp() {
    return !isTransfer();
  }

  public boolean isTransfer() {
    // Exact, case-sensitive match. The literal is on the left, so a null type gives false.
    return "balance_transfer".equals(getType());
  }

  public void setAmountCharged(CurrencyAmount amountCharged) {
    this.amountCharged = amountCharged;
  }

  public void setBalance(CurrencyAmount balance) {
    this.balance = balance;
  }

  public void setOldBalance(CurrencyAmount oldBalance) {
    this.oldBalance = oldBalance;
  }

  public void setPromotion(Promotion promotion) {
    this.promotion = promotion;
  }

  public void setTopupAmount(CurrencyAmount topupAmount) {
    this.topupAmount = topupAmount;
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
    // Six positional fields. Adding or reordering one here needs the same change in
    // Transaction(Parcel).
    dest.writeString(this.type);
    dest.writeParcelable(this.balance, flags);
    dest.writeParcelable(this.promotion, flags);
    dest.writeParcelable(this.amountCharged, flags);
    dest.writeParcelable(this.topupAmount, flags);
    dest.writeParcelable(this.oldBalance, flags);
  }

  /**
   * Required no-arg constructor for JSON deserialization
   */
  public Transaction() {
  }

  /**
   * Constructor used by the CREATOR to instantiate this
   * class from a Parcel
   *
   * @param in Parcel from which to construct the object.
   */
  public Transaction(Parcel in) {
    this.type = in.readString();
    this.balance = in.readParcelable(CurrencyAmount.class.getClassLoader());
    // Promotion needs its own class loader. Every other amount field is a CurrencyAmount.
    this.promotion = in.readParcelable(Promotion.class.getClassLoader());
    this.amountCharged = in.readParcelable(CurrencyAmount.class.getClassLoader());
    this.topupAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
    this.oldBalance = in.readParcelable(CurrencyAmount.class.getClassLoader());
  }

  public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator() {
    public Transaction createFromParcel(Parcel in) {
      return new Transaction(in);
    }

    public Transaction[] newArray(int size) {
      return new Transaction[size];
    }
  };
}
