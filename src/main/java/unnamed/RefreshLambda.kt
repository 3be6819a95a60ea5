/*
 * Stores the coroutine scope it runs in and clears the view model's requestDelegate.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

private class RefreshLambda(val viewModel: ViewTargetRequestManager): suspend (CoroutineScope) -> Unit {
    lateinit var scope: CoroutineScope
    override suspend fun invoke(scope: CoroutineScope) {
        this.scope = scope
        viewModel.requestDelegate = null
    }
}
