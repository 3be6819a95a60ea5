package com.obnezo.app.push

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import io.reactivex.Single
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.DeviceIdentifierStore
import unnamed.JsonPreferences
import unnamed.MultiTypeHandler

/**
 * Registers the current FCM token with the backend. After a successful non-periodic run, it
 * schedules a daily check.
 */
class PushRegistrationWorker(context: Context, param: WorkerParameters) :
        RxWorker(context, param) {

    @Inject
    lateinit var pushRegistrationApi: PushRegistrationApi

    @Inject
    lateinit var idProvider: DeviceIdentifierStore

    @Inject
    lateinit var preferencesStorage: JsonPreferences

    override fun createWork(): Single<Result> {
        val workerMode = inputData.getString("EXTRA_WORKER_MODE")
        // A PushRegistrationException carries its own Result (failure). A network error from the
        // registration call is retried. Any other error ends as success, so WorkManager does not retry it.
        // The first step keeps a new token, checks the session and injects the session's collaborators.
        return Single.create(MultiTypeHandler(this, 2)).map { it as Boolean }
        .flatMap(RetrieveAndRegisterFunction())
        .map(PeriodicScheduleFunction())
        .onErrorReturn {
            when (it) {
                is PushRegistrationWorker.PushRegistrationException -> it.result
                is IOException -> Result.retry()
                else -> Result.success()
            }
        }
    }

    private inner class RetrieveAndRegisterFunction : (Boolean) -> Single<Result> {

        override fun invoke(it: Boolean): Single<Result> {
            // resolve the platform variant, then register the token and store the outcome
            return Single.fromCallable { "fcm" }
                    .flatMap(TokenRetrieveFunction(this@PushRegistrationWorker))
                    .map(TokenStoreFunction(this@PushRegistrationWorker))
        }
    }

    private inner class PeriodicScheduleFunction : (Result) -> Result {

        override fun invoke(t: Result): Result {
            // periodic token check
            val workerId = inputData.getString("EXTRA_WORKER_MODE")
            // Periodic runs don't re-enqueue themselves. Each successful one-off run REPLACEs the
            // daily work, which restarts its period. Retry and failure results schedule nothing.
            if (t == Result.success() && workerId != "PUSH_REG_WORKER_PERIODIC") {
                // enqueue next worker to run once a day
                val workerData = workDataOf("EXTRA_WORKER_MODE" to "PUSH_REG_WORKER_PERIODIC")
                val workerConstraints = Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                val workerRequest = PeriodicWorkRequestBuilder<PushRegistrationWorker>(
                        1L, TimeUnit.DAYS)
                        .setInputData(workerData)
                        .setConstraints(workerConstraints)
                        .build()
                WorkManager.getInstance(applicationContext)
                        .enqueueUniquePeriodicWork("PUSH_REG_WORKER_PERIODIC",
                                ExistingPeriodicWorkPolicy.REPLACE, workerRequest)
            }
            // return initial result
            return t
        }
    }

    override fun onStopped() {
        super.onStopped()
    }

    /**
     * registerToken false means no API call was made and nothing is stored.
     */
    data class TokenRetrieveResponse(val token: String,
            val registerToken: Boolean)

    @VisibleForTesting
    class PushRegistrationException(val result: Result,
            message: String) : kotlin.Exception(message)
}
