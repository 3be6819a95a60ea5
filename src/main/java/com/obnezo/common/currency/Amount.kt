/*
 * Holds a monetary amount and its currency code as nullable strings, mapped to the JSON keys
 * "amount" and "currency" through Moshi and passed between Android components as a Parcelable.
 * writeToParcel writes amount and then currencyCode, and AmountCreator reads them back in that
 * same order, so the two must change together.
 */
package com.obnezo.common.currency

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Amount(
    @field:Json(name = JSON_AMOUNT) val amount: String?,
    @field:Json(name = JSON_CURRENCY) val currencyCode: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(amount)
        out.writeString(currencyCode)
    }

    class AmountCreator : Parcelable.Creator<Amount> {
        override fun createFromParcel(parcel: Parcel): Amount {
            // Kotlin evaluates arguments left to right, so the first string read becomes amount,
            // matching the write order in writeToParcel.
            return Amount(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val JSON_AMOUNT = "amount"
        const val JSON_CURRENCY = "currency"
        @JvmField
        val CREATOR: Parcelable.Creator<Amount> = AmountCreator()
    }
}
