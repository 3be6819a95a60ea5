/*
 * Runs runtime permission requests for one Activity and reports each outcome as a PermissionResult
 * through a CachedValueObservable. request checks every permission and then takes one path. It may
 * hand a RationaleAction to the request, or record a pending report and ask the system. When
 * nothing is missing, it builds the report and publishes it at once. subscribe and
 * subscribeConsumer attach to whichever subject the latest request created.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observer
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class PermissionRequester(baseActivity: Activity) : PermissionResultSource {

    val activity: Activity = baseActivity
    var resultSubject = CachedValueObservable()
    /**
     * Request codes start at 291 and grow by one per call, so each call keys pendingRequests with
     * its own code.
     */
    val requestCounter = AtomicInteger(291)
    /**
     * Holds reports that are waiting for the system's answer, keyed by the code passed to
     * requestPermissions.
     */
    val pendingRequests = ConcurrentHashMap<Int, PermissionResult>()

    /**
     * Checks if a given permission id granted
     *
     * @param permission permission id
     * @return true if permission is granted
     */
    fun isGranted(permission: String): Boolean {
        return PermissionChecker.isGranted(permission, activity)
    }

    /** isGranted, under the name the view models call it by. */
    fun hasPermission(permission: String): Boolean = isGranted(permission)

    /**
     * Adds permission id to specific mutable list depending on if it is granted
     * @param report report
     * @param s permission id
     * @param i grant result
     */
    fun addPermission(report: PermissionResult, s: String, i: Int) {
        if (i == PackageManager.PERMISSION_GRANTED) {
            report.grantedPermissions.add(PermissionState(s, true))
        } else {
            report.deniedPermissions.add(PermissionState(s, false))
        }
    }

    /**
     * Stores the report as the subject's cached value, and if the subject already holds an
     * observer, subscribes it again so that it receives the value.
     */
    fun publish(report: PermissionResult) {
        val subject = resultSubject
        subject.value = report
        subject.hasValue = true
        val observer = subject.observer
        if (observer != null) {
            subject.subscribe(observer)
        }
    }

    /** Method for requesting specific user permissions.
     * Requests the given permissions and publishes the result to subscribers.
     */
    fun request(permissionsRequest: PermissionRequest): PermissionResultSource {
        // A new subject per call means earlier subscribers miss this result, so callers subscribe
        // to the returned source afterwards.
        this.resultSubject = CachedValueObservable()
        val permissionsToRequest: MutableList<String> = mutableListOf()
        val report = PermissionResult()
        val requestCode = requestCounter.getAndIncrement()
        permissionsRequest.let { request ->

            var shouldShowRationale = false
            request.permissions.forEach {
                // Once the flag is true, || skips the rationale check for the remaining
                // permissions.
                shouldShowRationale = shouldShowRationale ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)

                val grantResult = isGranted(it)
                if (!grantResult) {
                    permissionsToRequest.add(it)
                } else if (grantResult) {
                    report.grantedPermissions.add(PermissionState(it, true))
                }
            }

            // The rationale path wins even if nothing is missing, and it passes all requested
            // permissions, not only the missing ones.
            if (shouldShowRationale) {
                request.handle(RationaleAction(this, requestCode, report, *request.permissions))
            } else if (permissionsToRequest.isNotEmpty()) {
                // Only missing permissions go to the system; granted ones are already recorded in
                // the stored report.
                pendingRequests[requestCode] = report
                ActivityCompat.requestPermissions(activity, permissionsToRequest.toTypedArray(), requestCode)
            } else {
                // The report is cleared and rebuilt from fresh checks, so granted entries aren't
                // added twice before the synchronous publish.
                report.grantedPermissions.clear()
                request.permissions.forEach {
                    addPermission(report, it, if (isGranted(it)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)
                }
                publish(report)
            }
        }

        return this
    }

    override fun subscribe(observable: Observer<PermissionResult>) {
        return resultSubject.subscribe(observable)
    }

    override fun subscribeConsumer(consumer: Consumer<PermissionResult>) {
        resultSubject.subscribe(consumer)
    }

    companion object {

        @JvmStatic
        fun checkPermission(s: String, context: Context): Boolean {
            return PermissionChecker.isGranted(s, context)
        }

        /** checkPermission, under the name HomeActivity calls it by. */
        @JvmStatic
        fun hasPermission(s: String, context: Context): Boolean = checkPermission(s, context)
    }

    object PermissionChecker {
        @JvmStatic
        fun isGranted(permission: String, context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
}
