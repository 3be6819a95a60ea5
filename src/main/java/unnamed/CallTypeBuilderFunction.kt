/*
 * Merges a call-type String and an Ignore result into builder.build(), after setting the stored
 * number and type; an argument of any other type throws ClassCastException.
 */
package unnamed

import com.obnezo.app.payment.iap.Ignore
import io.reactivex.functions.BiFunction

class CallTypeBuilderFunction(
        val builder: CallRequestBuilder,
        val normalizedNumber: String
) : BiFunction<Any, Any, Any> {
    override fun apply(callType: Any, ignoreResult: Any): Any {
        (callType as String)
        (ignoreResult as Ignore)
        builder.normalizedNumber = normalizedNumber
        builder.setCallType(callType)
        return builder.build()
    }
}
