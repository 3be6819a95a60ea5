/*
 * Pairs a BufferedSource with an optional MIME type and an s51 value as a pw1 subtype; equals,
 * hashCode and toString all use these three properties.
 */
package unnamed

import okio.BufferedSource

class SourceResult(
    val source: BufferedSource,
    val mimeType: String?,
    val dataSource: s51
) : pw1() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceResult) return false

        if (source != other.source) return false
        if (mimeType != other.mimeType) return false
        if (dataSource != other.dataSource) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the three hashes with the multiplier 31, in the same order equals compares
        // them, so that equal instances hash alike.
        var result = source?.hashCode() ?: 0
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (dataSource?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SourceResult(source=$source, mimeType=$mimeType, dataSource=$dataSource)"
    }
}
