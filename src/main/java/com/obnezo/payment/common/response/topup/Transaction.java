/*
 * Models one top-up or balance-transfer transaction as Moshi parses it: a type string plus several
 * CurrencyAmount values and an optional Promotion. isTransfer tests the type against
 * "balance_transfer", and isTopUp is its negation. The class is also a Parcelable. Its parcel
 * order is type, balance, promotion, amountCharged, topupAmount, oldBalance, which differs from
 * the field declaration order, so the constructor and writeToParcel must be edited together.
 */
package com.obnezo.payment.common.response.topup;

import android.os.Parcel;
import android.os.Parcelable;

import com.obnezo.common.currency.CurrencyAmount;
import com.squareup.moshi.Json;

public class Transaction implements Parcelable {

    private String type;
    @Json(name = "topup_amount")
    private CurrencyAmount topupAmount;
    private CurrencyAmount balance;
    /**
     * This is a nested Parcelable, so it goes through Promotion's own CREATOR and writeToParcel
     * when the transaction is parcelled.
     */
    private Promotion promotion;
    @Json(name = "amount_charged")
    private CurrencyAmount amountCharged;
    @Json(name = "old_balance")
    private CurrencyAmount oldBalance;

    public Transaction() {}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CurrencyAmount getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(CurrencyAmount topupAmount) {
        this.topupAmount = topupAmount;
    }

    public CurrencyAmount getBalance() {
        return balance;
    }

    public void setBalance(CurrencyAmount balance) {
        this.balance = balance;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public CurrencyAmount getAmountCharged() {
        return amountCharged;
    }

    public void setAmountCharged(CurrencyAmount amountCharged) {
        this.amountCharged = amountCharged;
    }

    public CurrencyAmount getOldBalance() {
        return oldBalance;
    }

    public void setOldBalance(CurrencyAmount oldBalance) {
        this.oldBalance = oldBalance;
    }

    /**
     * Any type other than "balance_transfer" counts as a top-up here, and that includes a null or
     * unknown type.
     */
    public boolean isTopUp() {
        return !isTransfer();
    }

    public boolean isTransfer() {
        return "balance_transfer".equals(getType());
    }

    /**
     * Reads in write order and not declaration order. topupAmount comes fourth, after
     * amountCharged, because writeToParcel writes it there.
     */
    protected Transaction(Parcel in) {
        type = in.readString();
        balance = in.readParcelable(CurrencyAmount.class.getClassLoader());
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        amountCharged = in.readParcelable(CurrencyAmount.class.getClassLoader());
        topupAmount = in.readParcelable(CurrencyAmount.class.getClassLoader());
        oldBalance = in.readParcelable(CurrencyAmount.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(balance, flags);
        dest.writeParcelable(promotion, flags);
        dest.writeParcelable(amountCharged, flags);
        dest.writeParcelable(topupAmount, flags);
        dest.writeParcelable(oldBalance, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
