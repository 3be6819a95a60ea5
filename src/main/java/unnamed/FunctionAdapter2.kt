/*
 * Adapts either a user handler or a plain Kotlin function into an RxJava Function that turns each
 * incoming value into a Single.
 */
package unnamed

import android.text.TextUtils

import com.obnezo.sdk.data.User

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import java.util.Objects

// Kind 0 sends the pending request before emitting the user; any other kind delegates to the wrapped function
class FunctionAdapter2(val target: Any, val kind: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        when (kind) {
            0 -> {
                val owner: BaseUserHandler = target as UserHandler
                val user = value as User
                val single: Single<*>
                // The pending request is sent only when it is non-null and the handler's value is
                // non-empty; the send is retried once and then yields the same user, otherwise the
                // user is emitted directly.
                if (owner.request != null && !TextUtils.isEmpty(owner.value)) {
                    single = owner.service.send(owner.request, owner.value).retry(1L).toSingleDefault(user)
                } else {
                    Objects.requireNonNull(user, "item is null")
                    single = JustSingle(user)
                }
                return single
            }
            else -> {
                // For any other kind the target must be a one-argument function whose result is a
                // SingleSource, or the casts throw.
                val function = target as (Any) -> Any
                return function.invoke(value) as SingleSource<*>
            }
        }
    }
}
