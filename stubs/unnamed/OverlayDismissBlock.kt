// Stand-in for the Zoho SalesIQ Mobilisten SDK's OverlayDismissBlock (the SDK is not served): after the launcher's
// close overlay is taken off the screen, the floating launcher is shown again where the screen is not the chat screen.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class OverlayDismissBlock(
    /** Whether the screen under the overlay is not the chat screen. */
    private val showLauncher: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (showLauncher) {
            ChatLauncher.refreshLauncher()
        }
    }
}
