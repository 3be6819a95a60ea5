/*
 * Runs one operation on target, chosen by methodId. Ids 0, 1 and 2 select an operation, and any
 * other id falls through to the contacts branch. Each branch casts target and p0 to the types it
 * needs and throws ClassCastException if they differ.
 */
package unnamed

import com.obnezo.app.payment.PaymentController
import com.obnezo.app.payment.common.response.InitTopUp
import com.obnezo.sdk.conversations.ConversationController
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Runs one of the wrapped operations, selected by [methodId], on [target].
 */
class PaymentChainFunction(
  val target: Any?,
  val methodId: Int
) : Function<Any, Any> {
  override fun apply(p0: Any): Any = when (methodId) {
    0 -> {
      val lowMoneyReason = p0 as PaymentController.LowMoneyReason
      // Only NO_CARD and AR_OFF update the view model and give true. Any other reason gives false
      // and changes nothing.
      if (lowMoneyReason != PaymentController.LowMoneyReason.NO_CARD && lowMoneyReason != PaymentController.LowMoneyReason.AR_OFF) {
        false
      } else {
        target as MobileTopUpViewModel
        target.lowMoneyReason = lowMoneyReason
        target.prepareCreditCardTiers()
        // The reason and tiers are set before notifyChange, so observers read the new values.
        target.notifyChange()
        true
      }
    }
    1 -> (target as (p0: Any?) -> SingleSource<*>)(p0)
    2 -> {
      val inAppProducts = p0 as InAppProducts
      target as InitTopUp
      target.setInAppTiers(inAppProducts.tiers)
      // Returns the same InitTopUp, now with its in-app tiers set.
      target
    }
    else -> {
      val hasRegistrationType = p0 as Boolean
      target as ConversationController
      // A false flag gives an empty Observable, so nothing is emitted downstream.
      if (hasRegistrationType) target.loadContacts() else Observable.empty()
    }
  }
}
