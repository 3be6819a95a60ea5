package unnamed

import io.reactivex.Observer
import io.reactivex.functions.Consumer

/**
 * The result side of a permission request: PermissionRequester.request returns it, and the caller
 * subscribes for the PermissionResult of that request.
 */
interface PermissionResultSource {

    fun subscribe(observable: Observer<PermissionResult>)

    fun subscribeConsumer(consumer: Consumer<PermissionResult>)
}
