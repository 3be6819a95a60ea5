/*
 * Schedules one deferred run of InAppPurchaseWorker under a unique name, so repeated calls add
 * nothing while a run is pending or running.
 */
package unnamed

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obnezo.app.payment.iap.InAppPurchaseWorker
import java.util.concurrent.TimeUnit

fun enqueueInAppPurchaseWork(context: Context) {
    val constraints = Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()
    // The run waits one minute and needs a connected network, and its retries back off
    // exponentially from one minute.
    val workRequest = OneTimeWorkRequest.Builder(InAppPurchaseWorker::class.java)
        .setConstraints(constraints)
        .setInitialDelay(1L, TimeUnit.MINUTES)
        .setBackoffCriteria(
            BackoffPolicy.EXPONENTIAL,
            1L,
            TimeUnit.MINUTES
        ).build()
    WorkManager.getInstance(context)
        .enqueueUniqueWork("IAPW", ExistingWorkPolicy.KEEP, workRequest)
}
