/*
 * Carries one mutable enabled switch, initially false, in a coroutine context, where it is looked
 * up by its companion KEY.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class CoroutineFlag : AbstractCoroutineContextElement(KEY) {
    @JvmField
    var enabled = false

    companion object KEY : CoroutineContext.Key<CoroutineFlag>
}
