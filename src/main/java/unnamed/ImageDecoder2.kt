/*
 * Contract for a decoder that accepts every input unless overridden and produces an ImageResult
 * through a suspending call.
 */
package unnamed

interface ImageDecoder2<in T : Any> {

    fun accepts(data: T): Boolean = true

    fun label(data: T): String?

    suspend fun process(
        pool: BitmapPool2,
        data: T,
        size: SizeSpec2,
        options: DecodeOptions2
    ): ImageResult
}
