/*
 * Sort condition pairing a key with a direction; equality and hashing use both fields, and
 * toString prints in the form OrderByCond(key=name, asc=true).
 */
package unnamed

data class OrderByCondition(val key: String, val ascending: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderByCondition) return false
        if (key != other.key) return false
        return ascending == other.ascending
    }

    /**
     * Uses both fields so that conditions which are equal also hash alike.
     */
    override fun hashCode(): Int = 31 * key.hashCode() + ascending.hashCode()

    override fun toString(): String = buildString {
        append("OrderByCond(key=")
        append(key)
        append(", asc=")
        append(ascending)
        append(')')
    }

}
