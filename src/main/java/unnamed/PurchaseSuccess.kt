/*
 * A successful purchase result carrying the local request id, the server top-up and the store
 * purchase, with value equality over all three fields.
 */
package unnamed

import com.obnezo.app.payment.common.response.topup.TopUp
import com.obnezo.app.payment.iap.model.InAppPurchase

class PurchaseSuccess(
    override val localRequestId: String?,
    val topUp: TopUp,
    val inAppPurchase: InAppPurchase
) : BuySkuResult() {
    /**
     * Describes the result by its request id alone, which may be null.
     */
    override fun describe(): String? = localRequestId
    /**
     * Two instances are equal when all three fields are equal, which lets distinct filtering drop
     * repeated successes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseSuccess) return false

        if (localRequestId != other.localRequestId) return false
        if (topUp != other.topUp) return false
        if (inAppPurchase != other.inAppPurchase) return false

        return true
    }

    override fun hashCode(): Int {
        // A null request id contributes 0, then each further field's hash is folded in with a
        // multiplier of 31.
        var result = localRequestId?.hashCode() ?: 0
        result = result * 31 + topUp.hashCode()
        result = result * 31 + inAppPurchase.hashCode()
        return result
    }

    override fun toString(): String = "Success(localRequestId=$localRequestId, " +
            "topUp=$topUp, inAppPurchase=$inAppPurchase)"
}
