package unnamed

/** Null checks used by the live-chat screens. */
object NullCheckUtil {
    /** True when [value] is not null. */
    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null
}
