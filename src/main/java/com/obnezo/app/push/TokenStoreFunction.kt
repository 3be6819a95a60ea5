/*
 * Stores the registered token and its registration time when registration happened, and converts
 * the outcome into a WorkManager result.
 */
package com.obnezo.app.push

import androidx.work.ListenableWorker

class TokenStoreFunction(private val worker: PushRegistrationWorker) :
        (PushRegistrationWorker.TokenRetrieveResponse) -> ListenableWorker.Result {
    override fun invoke(retrievedToken: PushRegistrationWorker.TokenRetrieveResponse): ListenableWorker.Result {
        // update stored token and registration time if the token has been registered
        var saveResult = true
        if (retrievedToken.registerToken) {
            // The two writes are separate commits; because of &&, the time is written only if the
            // token commit succeeded.
            saveResult = (worker
                    .preferencesStorage
                    .prefs
                    .edit()
                    .putString("registeredpushtoken", retrievedToken.token)
                    .commit()
            && worker
                    .preferencesStorage
                    .prefs
                    .edit()
                    .putLong("lastpushtokenregistration", System.currentTimeMillis())
                    .commit())
        }
        // When registerToken is false nothing is written and the result is success; a failed
        // commit returns retry, so the worker runs again with backoff.
        return when (saveResult) {
            true -> ListenableWorker.Result.success()
            // failed to store correctly, try again
            else -> ListenableWorker.Result.retry()
        }
    }
}
