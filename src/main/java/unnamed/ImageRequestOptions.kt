/*
 * Holds the settings of one image request: context, bitmap config and colour space, scaling, size
 * and RGB_565 allowances, headers, parameters and three cache policies. Equality and hashing cover
 * every field, so instances with equal values are interchangeable as map keys, and toString prints
 * each field under the label Options.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import coil.size.Scale
import okhttp3.Headers

class ImageRequestOptions constructor(
    val context: Context,
    val config: Bitmap.Config,
    val colorSpace: ColorSpace?,
    val scale: Scale,
    val allowInexactSize: Boolean,
    val allowRgb565: Boolean,
    val headers: Headers,
    val parameters: Parameters,
    val memoryCachePolicy: CachePolicy,
    val diskCachePolicy: CachePolicy,
    val networkCachePolicy: CachePolicy,
) {
    /**
     * Same reference returns true at once; otherwise all eleven fields must match, and null or any
     * other type yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is ImageRequestOptions) {
            val options = other
            // colorSpace is compared with ==, so two null colour spaces count as equal.
            if (context == options.context && config == options.config && colorSpace == options.colorSpace && scale == options.scale && allowInexactSize == options.allowInexactSize && allowRgb565 == options.allowRgb565 && headers == options.headers && parameters == options.parameters && memoryCachePolicy == options.memoryCachePolicy && diskCachePolicy == options.diskCachePolicy && networkCachePolicy == options.networkCachePolicy) {
                return true
            }
        }
        return false
    }

    /**
     * Folds fields in declaration order with multiplier 31; a null colorSpace contributes 0,
     * matching the null-equality rule in equals.
     */
    override fun hashCode(): Int {
        val result = ((context.hashCode() * 31
                + config.hashCode()) * 31
                + (colorSpace?.hashCode() ?: 0)) * 31 + scale.hashCode()
        // Booleans map to 1231 for true and 1237 for false, as Boolean.hashCode does; the inverted
        // allowRgb565 test gives the same mapping. For example, result 0 with allowInexactSize
        // true gives 1231 after the first step.
        return ((((((result * 31 + (if (allowInexactSize) 1231 else 1237)) * 31
                + (if (!allowRgb565) 1237 else 1231)) * 31
                + headers.hashCode()) * 31
                + parameters.hashCode()) * 31 + memoryCachePolicy.hashCode()) * 31 + diskCachePolicy.hashCode()) * 31 + networkCachePolicy.hashCode()
    }

    /**
     * Built by chained appends on the builder from CompositeFactory.startBuilder; the text begins
     * with Options( rather than the class name.
     */
    override fun toString(): String {
        return CompositeFactory.startBuilder("Options(context=").append(context)
            .append(", config=")
            .append(config).append(", colorSpace=").append(colorSpace)
            .append(", scale=")
            .append(scale)
            .append(", ")
            .append("allowInexactSize=")
            .append(allowInexactSize)
            .append(", allowRgb565=")
            .append(allowRgb565)
            .append(", headers=")
            .append(headers)
            .append(", ")
            .append("parameters=")
            .append(parameters)
            .append(", memoryCachePolicy=")
            .append(memoryCachePolicy)
            .append(", diskCachePolicy=")
            .append(diskCachePolicy)
            .append(", ")
            .append("networkCachePolicy=")
            .append(networkCachePolicy)
            .append(')')
            .toString()
    }

}
