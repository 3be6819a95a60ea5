/*
 * A singleton size that parcels as one int flag of 1. Its creator returns the same singleton for
 * any non-zero flag and null for 0, so unparcelling never makes a second instance.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The image's original size.
 */
object OriginalSize : Size() {

    override fun toString(): String = "coil.size.OriginalSize"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    class OriginalSizeCreator : Parcelable.Creator<OriginalSize?> {

        override fun createFromParcel(parcel: Parcel): OriginalSize? {
            return if (parcel.readInt() != 0) OriginalSize else null
        }

        override fun newArray(size: Int): Array<OriginalSize?> {
            return arrayOfNulls(size)
        }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<OriginalSize?> = OriginalSizeCreator()
}
