/*
 * Holds nullable video width, height and duration, with equality over all three fields; two
 * instances are equal when each pair matches, nulls included.
 */
package unnamed

class VideoInfo(
    var width: Int?,
    var height: Int?,
    var duration: Int?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VideoInfo) {
            return false
        }
        if (this.width != other.width) return false
        if (this.height != other.height) return false
        if (this.duration != other.duration) return false
        return true
    }

    override fun hashCode(): Int {
        // Null fields hash to 0, e.g. (null, 2, null) gives (0*31+2)*31+0 = 62.
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoInfo(width=$width, height=$height, duration=$duration)"
    }
}
