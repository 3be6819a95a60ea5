/*
 * Calls the holder's callback with false whenever this function is invoked.
 */
package unnamed

internal class CancelCallbackLambda(
    private val holder: CallbackHolder
) : () -> Unit {
    override fun invoke() {
        holder.callback.invoke(false)
    }
}
