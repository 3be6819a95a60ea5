/*
 * Passes a boolean load-and-activate result through unchanged, as a function value.
 */
package unnamed

internal object ActivationResultMapper : (Boolean) -> Boolean {
    override fun invoke(loadedAndActivated: Boolean): Boolean = loadedAndActivated
}
