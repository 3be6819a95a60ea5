package unnamed

import java.nio.ShortBuffer

data class Chunk2(
        /** Buffer with the chunk's samples. */
        val buffer: ShortBuffer,

        /** Presentation time for [buffer] in microseconds. */
        val timeUs: Long,

        /** The time stretch ratio of the current chunk. */
        val timeStretch: Double,

        /** Method called on to release chunk resources.*/
        val release: () -> Unit
) {
    override fun toString(): String =
            "Chunk(buffer=$buffer, timeUs=$timeUs, timeStretch=$timeStretch, release=$release)"

    companion object {

        /** Chunk with an empty buffer and a release that does nothing. */
        @JvmField
        val EMPTY: Chunk2 = Chunk2(ShortBuffer.allocate(0), 0, 0.0, {})

        /** Null placeholder chunk. */
        @JvmField
        val NONE: Chunk2? = null
    }
}
