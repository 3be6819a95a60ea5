/*
 * Sealed Parcelable key with one variant that names an image transformation by its base,
 * transformations, optional size and parameters, compared by data-class equality.
 */
package unnamed

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

sealed class CacheKey : Parcelable {

    @Parcelize
    data class ComplexImageTransformation(
        val base: String,
        val transformations: List<String>,
        val size: SizeSpec?,
        val parameters: Map<String, String>
    ) : CacheKey() {

        override fun toString(): String =
            "Complex(base=$base, transformations=$transformations, size=$size, parameters=$parameters)"
    }
}
