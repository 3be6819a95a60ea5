/*
 * A size filter that ignores the size and the logger and always answers with its constructor flag.
 */
package unnamed

class ConstantSizeResolver(private val fixed: Boolean) : SizeFilter() {

    override fun matchesSize(size: SizeSpec, logger: Logger3): Boolean = fixed
}
