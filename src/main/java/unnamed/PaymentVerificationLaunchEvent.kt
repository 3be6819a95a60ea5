/*
 * Carries the redirect and return URLs used to launch payment verification.
 */
package unnamed

data class PaymentVerificationLaunchEvent(
  val redirectUrl: String,
  val returnUrl: String,
)
