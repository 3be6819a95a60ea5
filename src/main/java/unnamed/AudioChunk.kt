package unnamed

import java.nio.ShortBuffer

data class AudioChunk(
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
        val EMPTY: AudioChunk = AudioChunk(ShortBuffer.allocate(0), 0, 0.0, {})

        /** Null placeholder chunk. */
        @JvmField
        val NONE: AudioChunk? = null
    }
}
