package unnamed

/**
 * The store accepted the purchase of [localRequestId] but has not charged it yet (for example a
 * cash payment still to be made); it is processed later by the in-app purchase work.
 */
data class PendingPurchaseResult(override val localRequestId: String?) : BuySkuResult()
