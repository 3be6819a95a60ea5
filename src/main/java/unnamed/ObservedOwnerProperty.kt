package unnamed

import java.util.Objects
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservedOwnerProperty(
    private val initialValue: Any?,
    initial: Int,
    private val owner: ObservableOwner
) : ObservableProperty<Int>(initial) {
    /**
     * Runs after every assignment, even an equal value. Refresh always precedes notification.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        // The listener is read before the refresh and only checked afterwards.
        val changeListener = owner.changeListener
        owner.refresh()
        owner.notifyListeners()
        // This throws only after refresh and notification have already run.
        Objects.requireNonNull(changeListener)
    }
}
