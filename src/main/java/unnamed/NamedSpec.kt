package unnamed

/**
 * A named description built from parts: its name, the parts collected by a [Builder], and the
 * description it refines (null for none).
 */
class NamedSpec(
    @JvmField val name: String,
    @JvmField val content: List<Any?>,
    @JvmField val parent: NamedSpec?
) {
    /** Collects the parts of a description. */
    class Builder {
        @JvmField
        val content: MutableList<Any?> = ArrayList()
    }

    override fun toString(): String = "$name$content"
}
