/*
 * Bundles a byte buffer with its timestamp, flags and a release callback.
 */
package unnamed

import java.nio.ByteBuffer

internal data class WriterData(
    val buffer: ByteBuffer,
    val timeUs: Long,
    val flags: Int,
    val release: () -> Unit
)
