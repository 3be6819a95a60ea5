/*
 * Carries the optional values a caller passes to FullFlutterActivity. They can be read from JSON
 * under the Moshi field names and passed between components as a Parcelable.
 */
package com.obnezo.app.flutter.full_flutter_ui

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FullFlutterLaunchAttributes(
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "number_source") val numberSource: String?,
    @Json(name = "number_label") val numberLabel: String?,
    @Json(name = "offer_id") val offerId: String?,
    @Json(name = "push") var push: Boolean = false,
    @Json(name = "carrier_id") val carrierId: String?,
    @Json(name = "txId") val txId: String?
) : Parcelable {

    /**
     * The write order must match createFromParcel exactly; push is stored as the int 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(phoneNumber)
        out.writeString(numberSource)
        out.writeString(numberLabel)
        out.writeString(offerId)
        out.writeInt(if (push) 1 else 0)
        out.writeString(carrierId)
        out.writeString(txId)
    }

    /**
     * Returns zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FullFlutterLaunchAttributes> {
        override fun createFromParcel(parcel: Parcel): FullFlutterLaunchAttributes {
            // Reads the fields in the same order writeToParcel wrote them; any nonzero int counts
            // as push true.
            return FullFlutterLaunchAttributes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FullFlutterLaunchAttributes?> {
            return arrayOfNulls(size)
        }
    }
}
