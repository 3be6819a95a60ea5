/*
 * An RxJava Function chosen by kind. With kind 0 it turns a payment error into an ErrorSingle,
 * replacing an HTTP error whose body parses into a status with a ValidateBossCardException. Any
 * other kind calls target as a function that returns a CompletableSource.
 */
package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.bosscard.api.response.ValidateBossCard
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import retrofit2.HttpException
import java.util.Objects

private typealias rpName = (Any) -> CompletableSource

class ResultMapper4(val target: Any, val kind: Int) : Function<Any, Any> {

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                val r = target as PaymentController
                val e = t as Throwable
                if (e is HttpException) {
                    val body = e.response()!!.errorBody()
                    if (body != null) {
                        // A missing body, a body that parses to null, or a non-HTTP error falls
                        // through, and the original throwable is emitted unchanged.
                        val status = r.genericStatusAdapter!!.fromJson(body.source())
                        if (status != null) {
                            val bossCardError = ValidateBossCard.ValidateBossCardException(status.status)
                            return ErrorSingle<Any>(Functions.justCallable(bossCardError))
                        }
                    }
                }
                Objects.requireNonNull(e, "exception is null")
                return ErrorSingle<Any>(Functions.justCallable(e))
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val mapper = target as rpName
                return mapper(t)
            }
        }
    }
}
