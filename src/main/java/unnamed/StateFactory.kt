/*
 * Builds a new ToggleState on each call, with enabled copied from the constructor.
 */
package unnamed

class StateFactory(val enabled: Boolean) : () -> ToggleState {
    override fun invoke(): ToggleState = ToggleState().also {
        it.enabled = this@StateFactory.enabled
    }
}
