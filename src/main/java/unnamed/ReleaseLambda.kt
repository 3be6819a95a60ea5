/*
 * On invocation, releases the stored value through the owner, whatever the cause, including null.
 */
package unnamed

class ReleaseLambda(val owner: AwaitableJob, val value: Any?) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        owner.release(value)
    }
}
