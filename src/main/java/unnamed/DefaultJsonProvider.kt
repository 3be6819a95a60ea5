/*
 * Singleton no-argument function that delegates each call to ChatUpdater.create().
 */
package unnamed

object DefaultJsonProvider : () -> Any? {
    override fun invoke() = ChatUpdater.create()
}
