package unnamed

/**
 * Ignores the list it is given and always returns the serializer passed to the constructor.
 */
internal class ConstantFunction(
    private val value: ElementSerializer<Any>
) : (List<*>) -> ElementSerializer<Any> {
    override fun invoke(list: List<*>) = value
}
