package com.obnezo.app.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

/**
 * The details associated with a credit card top-up.
 */
@Keep
public class TopUp implements Parcelable {
  
  /**
   * Payment service specific exception used to report topUp process error.
   */
  public static class TopUpException extends Exception {
    /**
     * The text is held only in this field. The implicit super() call leaves getMessage() returning
     * null.
     */
    public String message;

    public TopUpException(String message) {
      this.message = message;
    }
  }

  private String status;
  private Transaction transaction;
  @Nullable
  private CurrencyAmount appliedAutoRechargeAmount;
  @Json(name = "redirect_url_3ds")
  private String redirectUrl3ds;
  @Json(name = "transaction_id_3ds")
  private String transactionId3ds;

  @Nullable
  public CurrencyAmount getAppliedAutoRechargeAmount() {
    return appliedAutoRechargeAmount;
  }

  public String getRedirectUrl3ds() {
    return redirectUrl3ds;
  }

  public String getStatus() {
    return status;
  }

  public Transaction getTransaction() {
    return transaction;
  }

  public String getTransactionId3ds() {
    return transactionId3ds;
  }

  /**
   * Checks only that a Promotion object exists. A promotion with null or empty details still
   * counts.
   */
  public boolean hasPromotions() {
    return transaction != null && transaction.getPromotion() != null;
  }

  /**
   * Status is compared ignoring case. A null status is neither pending 3DS nor success.
   */
  public boolean isPending3ds() {
    return status != null && status.equalsIgnoreCase("pending_3ds");
  }

  /**
   * Any status other than "success" (ignoring case) is not a success, including null.
   */
  public boolean isSuccess() {
    return status != null && status.equalsIgnoreCase("success");
  }

  public void setAppliedAutoRechargeAmount(@Nullable CurrencyAmount appliedAutoRechargeAmount) {
    this.appliedAutoRechargeAmount = appliedAutoRechargeAmount;
  }

  public void setRedirectUrl3ds(String redirectUrl3ds) {
    this.redirectUrl3ds = redirectUrl3ds;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTransaction(Transaction transaction) {
    this.transaction = transaction;
  }

  public void setTransactionId3ds(String transactionId3ds) {
    this.transactionId3ds = transactionId3ds;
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
    // Order must match TopUp(Parcel): status, transaction, applied auto-recharge amount, redirect
    // URL, 3DS transaction id.
    dest.writeString(this.status);
    dest.writeParcelable(this.transaction, flags);
    dest.writeParcelable(this.appliedAutoRechargeAmount, flags);
    dest.writeString(this.redirectUrl3ds);
    dest.writeString(this.transactionId3ds);
  }

  /**
   * Required no-arg constructor for JSON deserialization
   */
  public TopUp() {
  }

  /**
   * Constructor used by the CREATOR to instantiate this class
   * from a Parcel.
   * @param in Parcel from which to construct the object.
   */
  public TopUp(Parcel in) {
    this.status = in.readString();
    this.transaction = in.readParcelable(Transaction.class.getClassLoader());
    this.appliedAutoRechargeAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
    this.redirectUrl3ds = in.readString();
    this.transactionId3ds = in.readString();
  }

  public static final Parcelable.Creator<TopUp> CREATOR = new Parcelable.Creator() {
    public TopUp createFromParcel(Parcel in) {
      return new TopUp(in);
    }

    public TopUp[] newArray(int size) {
      return new TopUp[size];
    }
  };
}
