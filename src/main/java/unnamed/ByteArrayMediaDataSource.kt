package unnamed

import android.media.MediaDataSource
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
class ByteArrayMediaDataSource(val data: ByteArray) : MediaDataSource() {
    /** Called to request bytes.  */
    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, requested: Int): Int {
        // A position at or past the end returns -1, which MediaDataSource reads as end of stream.
        if (position >= data.size) {
            return -1
        }
        // clamp to the available bytes
        val end: Long = requested.toLong() + position
        // Clamps the copy to the bytes left. For example, size 10, position 8 and requested 4 give
        // end 12, diff 2 and count 2.
        var count = requested
        if (end > data.size) {
            val diff: Long = end - data.size
            count -= diff.toInt()
        }
        System.arraycopy(data, position.toInt(), buffer, offset, count)
        return count
    }

    /** Called to get the size of the data source.  */
    @Synchronized
    override fun getSize(): Long {
        return data.size.toLong()
    }

    /** Called to close the data source.  */
    @Synchronized
    override fun close() {}
}
