package com.obnezo.app.flutter.sign_up_promo

import android.os.Parcel
import android.os.Parcelable

/**
 * The sign-up promotion offered to a new user (title and description with the amount filled in),
 * passed in intent extras and fragment arguments to the Flutter "/signUpPromo" route.
 */
class SignUpPromoModel(val title: String, val desc: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(desc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpPromoModel> = object : Parcelable.Creator<SignUpPromoModel> {
            override fun createFromParcel(source: Parcel) = SignUpPromoModel(source.readString() ?: "", source.readString() ?: "")

            override fun newArray(size: Int) = arrayOfNulls<SignUpPromoModel>(size)
        }
    }
}
