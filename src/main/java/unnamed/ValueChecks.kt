package unnamed

import android.app.Activity

/** Null and emptiness checks the live-chat code makes on its values. */
object ValueChecks {
    /** Whether [value] is there (not null). */
    @JvmStatic
    fun isPresent(value: Any?): Boolean = value != null

    @JvmStatic
    fun isNotNull(value: Any?): Boolean = value != null

    @JvmStatic
    fun isNull(value: Any?): Boolean = value == null

    /** Whether [value] is missing (null); the opposite of [isPresent]. */
    @JvmStatic
    fun isUnavailable(value: Any?): Boolean = value == null

    @JvmStatic
    fun isNotNullOrEmpty(value: CharSequence?): Boolean = !value.isNullOrEmpty()

    /** Null, or an empty text, collection or map. */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = when (value) {
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        else -> false
    }

    /** [value], or [default] when it is null. */
    @JvmStatic
    fun <T> orDefault(value: T?, default: T): T = value ?: default

    /** Whether [activity] is there and neither finishing nor destroyed. */
    @JvmStatic
    fun isAttached(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    /** Whether [value] is there and, for text and collections, not empty. */
    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean = !isEmpty(value)

    /** [value] as a number; 0 when it is missing or no number. */
    @JvmStatic
    fun toLong(value: String?): Long = value?.trim()?.toLongOrNull() ?: 0L

    @JvmStatic
    fun toInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    /** The value, false when it is null. */
    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value ?: false

    /** The value, 0 when it is null. */
    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    /** A failure's error data as the message listeners are told: empty when there is none. */
    @JvmStatic
    fun toErrorMessage(errorData: String?): String = errorData ?: ""
}

/** The receiver forms of [ValueChecks.isNull] / [ValueChecks.isNotNull] the live-chat code calls. */
fun Any?.isNull(): Boolean = this == null

fun Any?.isNotNull(): Boolean = this != null

/** The text, "" when it is null. */
fun String?.orEmptyString(): String = this ?: ""

/** The text as a number; [default] when it is no number. */
fun String?.toLongOrDefault(default: Long): Long = this?.trim()?.toLongOrNull() ?: default
