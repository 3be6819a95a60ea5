/*
 * Answers a Flutter method call with whether a Play services task succeeded, after clearing the
 * owner's pendingTask. A failed task still replies success(false), not an error.
 */
package unnamed

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.MethodChannel

class TaskCompleteListener(
    val owner: ChannelPlugin,
    val result: MethodChannel.Result
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        owner.pendingTask = null
        result.success(task.isSuccessful)
    }
}
