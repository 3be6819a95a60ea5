/*
 * Receives Firebase Cloud Messaging callbacks: messages go either to Braze or to the session's
 * push handler, and a new token starts a one-time registration worker. Before a message is
 * handled, migration state is checked; unfinished migrations are run on the IO scheduler and the
 * message is handled on the main thread after they complete, if the app is ready. The migration
 * and session collaborators are read from the app component on each message, so onMessageReceived
 * must set them before handleFcmPushMessage reads sessionManager. onNewToken also gives the token
 * to Braze.
 */
package com.obnezo.app.push

import android.text.TextUtils
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.braze.Braze
import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obnezo.app.App
import com.obnezo.app.base.di.SessionManager
import com.obnezo.app.migration.MigrationController
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.AppSchedulers
import unnamed.AppState
import unnamed.AppComponent3
import unnamed.Logger
import unnamed.MainThreadSchedulers
import unnamed.RxSchedulers

class PushFcmListenerService : FirebaseMessagingService() {

    @Inject
    lateinit var migrationController: MigrationController

    @Inject
    lateinit var sessionManager: SessionManager

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val from = remoteMessage.from
        val context = applicationContext
        // Only an App context yields the component; with any other context the message is not
        // handled.
        if(context is App) {
            (App.component as AppComponent3).let {
                // These fields are assigned here from the component, not by injection, and
                // handleFcmPushMessage depends on sessionManager being set first.
                migrationController = it.migrationController.get()
                sessionManager = it.sessionManager.get()
            }
            if (!migrationController.isUnfinished()) {
                context?.run {
                    handleFcmPushMessage(this, remoteMessage)
                }
            } else {
                // Migrations run only when none are pending or the app is active; otherwise this
                // message is not handled.
                if (!migrationController.hasPendingMigration() || AppState.isActive(context)) {
                    migrationController.runMigrations().subscribeOn(RxSchedulers.IO)
                            .observeOn(MainThreadSchedulers.mainThread())
                            .subscribe({
                                context?.run {
                                    // Readiness is checked again after migrations, and the message
                                    // is skipped if the app is still not ready.
                                    if (isReady()) {
                                        handleFcmPushMessage(this, remoteMessage)
                                    }
                                }
                            }, { e ->
                                Logger.log("runMigrations() failed: " + e.message)
                            })
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (TextUtils.isEmpty(token)) {
            Logger.log("got an empty token")
            return
        }

        // enqueue new Worker
        WorkManager.getInstance(this).cancelUniqueWork("PUSH_REG_WORKER_CHECK")
        // The check and periodic jobs are cancelled before the new-token job is queued;
        // PushRegistrationWorker enqueues the periodic job again after a successful non-periodic
        // run.
        WorkManager.getInstance(this).cancelUniqueWork("PUSH_REG_WORKER_PERIODIC")
        // The mode value selects the new-token branch in TokenRetrieveFunction.
        val workerData = workDataOf("extra_new_token" to token,
                "EXTRA_WORKER_MODE" to "PUSH_REG_WORKER_NEW_TOKEN")
        val workerConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        // Retries, from a network error or a failed save in the worker, wait 30000 ms at first and
        // then grow exponentially.
        val workerRequest = OneTimeWorkRequestBuilder<PushRegistrationWorker>()
                .setInputData(workerData)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000L,
                        TimeUnit.MILLISECONDS)
                .setConstraints(workerConstraints)
                .build()
        // REPLACE means a token arriving before the previous job finishes cancels that job.
        WorkManager.getInstance(this).enqueueUniqueWork("PUSH_REG_WORKER_NEW_TOKEN",
                ExistingWorkPolicy.REPLACE, workerRequest)

        Braze.getInstance(applicationContext).registeredPushToken = token
    }

    fun handleFcmPushMessage(app: App, remoteMessage: RemoteMessage) {
        // Braze messages are passed on regardless of app readiness.
        if (BrazeFirebaseMessagingService.isBrazePushNotification(remoteMessage)) {
            BrazeFirebaseMessagingService.handleBrazeRemoteMessage(app, remoteMessage)
        } else {
            val data = remoteMessage.data
            // Other messages need a non-empty data map, a ready app and a session push handler.
            if (data != null && !data.isEmpty() && app.isReady()) {
                val mPushEventController = sessionManager.session?.callPushHandler
                if (mPushEventController == null) {
                    Logger.log("handleFcmPushMessage(), pushEventController is null")
                    return
                }
                val metaData = data["meta_data"]
                // The badge stays -1 when missing or unparsable: "7" gives 7, while "abc" is
                // logged and gives -1.
                var badge = -1
                val intentBadgeString = data["badge"]
                // Without meta_data nothing is passed to the handler, even when a badge is
                // present.
                if (!TextUtils.isEmpty(metaData)) {
                    try {
                        if (intentBadgeString != null) {
                            badge = Integer.parseInt(intentBadgeString)
                        }
                    } catch (ex: NumberFormatException) {
                        Logger.log("received invalid badge value: %s", intentBadgeString)
                    }
                    // metaData is non-null here because isEmpty returned false.
                    mPushEventController.handleMqttEvent(metaData!!, badge, true)
                }
            }
        }
    }
}
