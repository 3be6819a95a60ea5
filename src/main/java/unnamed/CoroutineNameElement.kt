/*
 * Defines a coroutine context element stored under its companion Key, whose hash is the key's hash
 * and whose equals accepts any instance of the class, so all instances are interchangeable in a
 * context.
 */
package unnamed

import java.util.Objects
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

// The element is built with its companion Key.
class CoroutineNameElement protected constructor() : AbstractCoroutineContextElement(Key) {

    companion object Key : CoroutineContext.Key<CoroutineNameElement>

    override fun toString(): String {
        /**
         * The text is fixed; instances carry no name value.
         */
        return "CoroutineName(null)"
    }

    override fun hashCode(): Int {
        return Key.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CoroutineNameElement) {
            return false
        }
        Objects.requireNonNull(other)
        return true
    }
}
