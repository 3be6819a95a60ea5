/*
 * taskType decides how the two objects are cast and used. 0 hands them to u9.d, 1 answers a
 * Flutter result with the second object, and 2 registers a job. Any other value passes a map and a
 * completion source to FlutterFirebaseCrashlyticsPlugin.e. A pair that does not match its type
 * throws ClassCastException.
 */
package unnamed

import com.applovin.impl.o8
import com.applovin.impl.u9
import com.google.android.gms.tasks.TaskCompletionSource
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin

/**
 * Runs one of several deferred tasks, chosen by [taskType], on the two objects it was given.
 */
class PluginTaskRunnable(val taskData1: Any?, val taskData2: Any?, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            TASK_TYPE_0 -> {
                u9.d(taskData1 as o8, taskData2 as Runnable)
            }
            TASK_TYPE_1 -> {
                val result = taskData1 as MethodChannel.Result
                val value = taskData2
                try {
                    result.success(value)
                } catch (e: IllegalStateException) {
                    // A result that can no longer be answered is ignored.
                }
            }
            TASK_TYPE_2 -> {
                val registry = taskData1 as JobRegistry
                val job: RegisteredJob = taskData2 as JobHostCallback
                run {
                    // Under the lock, any job with the same id is removed before this one is
                    // added, so ids stay unique. If the registry has not started, return leaves
                    // run with the job stored but unattached and without a state update or
                    // notification.
                    synchronized(registry.lock) {
                        registry.removeById(job.getId())
                        registry.jobs.add(job)
                        if (!registry.started) {
                            return
                        }
                        job.attach(registry.host)
                    }
                    registry.updateState()
                    registry.notifyChanged()
                    return
                }
            }
            else -> {
                val data = taskData1
                FlutterFirebaseCrashlyticsPlugin.e(data as Map<*, *>, taskData2 as TaskCompletionSource<*>)
            }
        }
    }

    companion object {
        const val TASK_TYPE_0 = 0
        const val TASK_TYPE_1 = 1
        const val TASK_TYPE_2 = 2
    }
}
