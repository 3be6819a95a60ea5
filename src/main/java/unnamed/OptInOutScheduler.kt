/*
 * Schedules a one-time background job on OptInOutWorker that opts the user in or out of one
 * notification type, passing the type name, the opt-in flag and an optional email as input data.
 */
@file:JvmName("OptInOutScheduler")

package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.obnezo.app.home.settings.notifications.NotificationType
import com.obnezo.app.home.settings.notifications.OptInOutWorker

fun enqueueOptInOut(
    context: Context,
    notificationType: NotificationType,
    opIn: Boolean,
    email: String?
) {
    // The name is built per type, so REPLACE cancels a pending request for that same type and
    // leaves other types alone.
    val workName = "WORKER_NAME_OPT_IN_OUT_${notificationType.name}"
    val dataEntries = arrayOf("EXTRA_NOTIFICATION" to notificationType.name,
        "EXTRA_OPT_IN" to opIn,
        "EXTRA_EMAIL" to email
    )
    val data = workDataOf(*dataEntries)

    // The job waits for a connected network.
    val constraints =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
    val request =
        OneTimeWorkRequestBuilder<OptInOutWorker>()
            .setInputData(data)
            .setConstraints(constraints)
            .build()

    WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
}
