package unnamed

/**
 * Outcome of an in-app purchase request (success, pending, failure), told apart by its subclass.
 * [localRequestId] names the product of the request; the purchase manager passes on only results
 * for the product being bought.
 */
abstract class BuySkuResult {
    abstract val localRequestId: String?

    /** The product the result is for. */
    val productId: String?
        get() = localRequestId

    open fun describe(): String? = localRequestId
}
