/*
 * After each change of the delegated Int, reads owner.listener, refreshes and then invalidates the
 * owner, and only then requires that listener to be non-null.
 */
package unnamed

import java.util.Objects
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ObservedIntProperty(val context: Any, initialValue: Int, val owner: ObservableOwner)
    : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        val idx = owner.listener
        owner.refresh()
        owner.invalidate()

        Objects.requireNonNull(idx)
    }

}
