/*
 * Posts each Double it receives to the owner's handler as a DoubleValueRunnable.
 */
package unnamed

class PostValueLambda(val owner: CallbackHolder) : (Double) -> Unit {
    override fun invoke(value: Double) {
        owner.handler.post(DoubleValueRunnable(owner, value))
    }
}
