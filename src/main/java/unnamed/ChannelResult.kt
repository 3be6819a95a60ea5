package unnamed

/**
 * Result of a channel operation: either a value or a [Failed] marker.
 * A [Closed] failure also carries the cause the channel was closed with.
 *
 * @param T type of the value.
 */
@Suppress("UNCHECKED_CAST")
@JvmInline
public value class ChannelResult<out T> @PublishedApi internal constructor(public val value: Any?) {
    public override fun toString(): String =
        when (value) {
            is Closed -> value.toString()
            else -> "Value($value)"
        }

    @PublishedApi
    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * Failure that carries the cause the channel was closed with.
     */
    @PublishedApi
    internal class Closed(
        @JvmField val cause: Throwable?
    ) : Failed() {
        public override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through the nullable hashCode extension, which matches equals
         * treating two null causes as equal.
         */
        public override fun hashCode(): Int = cause.hashCode()
        public override fun toString(): String = "Closed($cause)"
    }

    @PublishedApi
    internal companion object {
        @JvmField
        val failure = Failed()

        @JvmStatic
        public fun <T> valueOrNull(value: Any?): T? = if (value is Failed) null else value as T
    }
}
