package unnamed

import io.reactivex.functions.BiFunction

/** Combiners for zipping a held value with a freshly loaded one. */
object SingleCombiners {
    /** Keeps the freshly loaded value (the second). */
    @JvmField
    val DEFAULT: BiFunction<Any, Any, Any> = BiFunction { _, fresh -> fresh }
}
