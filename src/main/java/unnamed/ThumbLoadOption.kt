/*
 * Holds thumbnail settings with value equality over all five fields: width, height, format,
 * quality and frame. Options that compare equal also hash alike. The hash is a 31-multiplier hash
 * over the same fields, so width 2 and height 3 start it at 2*31+3 = 65. The text form lists every
 * field.
 */
package unnamed

import android.graphics.Bitmap

/**
 * Thumbnail configuration for loading.
 */
class ThumbLoadOption(
        val width: Int,
        val height: Int,
        val format: Bitmap.CompressFormat,
        val quality: Int,
        val frame: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is unnamed.ThumbLoadOption) {
            val option = other as unnamed.ThumbLoadOption
            if (this.width != option.width) {
                return false
            } else if (this.height != option.height) {
                return false
            } else if (this.format != option.format) {
                return false
            } else if (this.quality != option.quality) {
                return false
            } else {
                return this.frame == option.frame
            }
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        var result = width * 31 + height
        result = result * 31 + format.hashCode()
        result = result * 31 + quality
        return result * 31 + frame.hashCode()
    }

    override fun toString(): String {
        return "ThumbLoadOption(width=" + width + ", height=" + height + ", format=" + format + ", quality=" + quality + ", frame=" + frame + ')'
    }
}
