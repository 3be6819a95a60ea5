// ContinuationImpl and Result.value are internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the suspension state for NotificationParser.parse. On resume, invokeSuspend stores the
 * incoming result and re-enters parse with this same object as its continuation, passing null for
 * payloadMap.
 */
class NotificationParseContinuation(
    @JvmField val outer: NotificationParser,
    continuation: Continuation<in NotificationParseContinuation>?
) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var result: Any? = null
    @JvmField var savedFourth: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? = NotificationParser.parse(
        notificationParser = outer,
        payloadMap = null,
        continuation = apply {
            // Result.value is the raw stored value, which is either the success value or the
            // internal failure wrapper.
            this@NotificationParseContinuation.result = result.value
            // ORing in Int.MIN_VALUE sets the sign bit and keeps the low bits, so label 1 becomes
            // 0x80000001.
            label = label or Int.MIN_VALUE
        }
    )
}
