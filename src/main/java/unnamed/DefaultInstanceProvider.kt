/*
 * Function object that builds a new CallSessionStore on every invocation.
 */
package unnamed

object DefaultInstanceProvider : () -> CallSessionStore {
    override fun invoke(): CallSessionStore = CallSessionStore()
}
