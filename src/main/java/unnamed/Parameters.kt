package unnamed

import java.util.Objects

/**
 * An immutable set of named [Entry] values.
 */
class Parameters private constructor(
    private val map: Map<String, Entry>
) : Iterable<Pair<String, Parameters.Entry>> {

    constructor() : this(emptyMap())

    /**
     * Represents a single parameter value.
     */
    class Entry {
        // Every Entry equals every other and hashes to 0, so two Parameters with the same keys
        // compare equal.
        override fun equals(other: Any?): Boolean {
            return this === other || other is Entry
        }

        override fun hashCode(): Int = 0

        override fun toString(): String = "Entry(value=null, cacheKey=null)"
    }

    /**
     * A builder that holds a mutable copy of the values.
     *
     * @param parameters a base parameter set to follow
     */
    class Builder(parameters: Parameters) {

        /**
         * A new map is made, so changes through the builder never reach the source Parameters.
         */
        private val map = parameters.map.toMutableMap()

    }

    companion object {

        /**
         * An empty parameters set.
         */
        @JvmField
        val EMPTY = Parameters()

    }

    /**
     * Returns the string values of this set. Entries hold none, so the result is always empty.
     */
    fun toStringMap(): Map<String, String> {
        return if (map.isEmpty()) {
            emptyMap()
        } else {
            val out = LinkedHashMap<String, String>()
            for (entry in map.entries) {
                // A null value throws NullPointerException.
                Objects.requireNonNull(entry.value)
            }
            out
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is Parameters && map == other.map
    }

    override fun hashCode(): Int = map.hashCode()

    override fun iterator(): Iterator<Pair<String, Entry>> {
        // A fresh list of pairs is built on each call, so iterating never exposes the backing map.
        return map.map { (key, value) -> key to value }.iterator()
    }

    override fun toString(): String = "Parameters(map=$map)"

}
