/*
 * Returns the same JsonArraySerializer.DEFAULT object on every call and keeps no state of its own.
 */
package unnamed

import kotlinx.serialization.json.JsonArraySerializer

class SingletonSupplier : () -> Any? {
    override fun invoke(): Any? {
        return JsonArraySerializer.DEFAULT
    }

    companion object {
        @JvmField
        val INSTANCE = SingletonSupplier()
    }
}
