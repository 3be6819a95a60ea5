/*
 * Runs one operation on target, chosen by methodId. Id 0 calls the wrapped function and casts its
 * result to CallRequest. Any other id stores the in-app top-up flag and returns it.
 */
package unnamed

import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.calling.model.CallRequest
import io.reactivex.functions.Function

/**
 * Runs one of the wrapped operations, selected by [methodId], on [target].
 */
class PaymentFunctionAdapter(
  val target: Any?,
  val methodId: Int
) : Function<Any?, Any?> {
  override fun apply(p0: Any): Any? = when (methodId) {
    0 -> (target as (p0: Any?) -> Any?)(p0) as CallRequest
    else -> {
      val value = p0 as InitTopUp
      target as HomeLandingFragment
      // Missing paymentFeatures counts as disabled. The same value that is written to preferences
      // is returned.
      val enabled = value.paymentFeatures != null && value.paymentFeatures.isInAppMobileTopUpEnabled
      target.preferences.prefs.edit().putBoolean("inappimtuenabled", enabled).apply()
      enabled
    }
  }
}
