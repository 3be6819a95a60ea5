/*
 * Adapts a Kotlin function to a Play services OnSuccessListener, passing the task result on
 * unchanged.
 */
package unnamed

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter(private val callback: (Any?) -> Unit) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
