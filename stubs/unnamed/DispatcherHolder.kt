// Stand-in for the Zoho SalesIQ Mobilisten SDK's dispatcher holder (the SDK is not served): the context its internals
// run their store and file work on.
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object DispatcherHolder {
    /** Background work (store reads, files): the IO dispatcher. */
    @JvmField
    val fallbackOptions: CoroutineContext = Dispatchers.IO
}
