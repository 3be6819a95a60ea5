package unnamed

/**
 * Failed outcome of the request identified by [localRequestId].
 */
data class FailedRequestState(override val localRequestId: String?, val throwable: Throwable?) : BuySkuResult() {
    /**
     * Printed as "Failure", and either field may show as null.
     */
    override fun toString(): String = "Failure(localRequestId=$localRequestId, throwable=$throwable)"
}
