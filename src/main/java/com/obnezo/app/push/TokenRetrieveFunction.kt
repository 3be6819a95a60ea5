/*
 * Chooses the FCM token to use and whether it must be sent to the server. The choice depends on
 * the worker mode, the token in default preferences under "newfcmtoken", the last registered token
 * and its registration time. When registration is needed the API call's result is mapped back to
 * the same decision; otherwise the decision is emitted at once. Unusable states throw
 * PushRegistrationException carrying failure, which the worker's onErrorReturn returns as the
 * result.
 */
package com.obnezo.app.push

import android.os.Build
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import io.reactivex.Single

class TokenRetrieveFunction(private val worker: PushRegistrationWorker) :
        (String) -> Single<PushRegistrationWorker.TokenRetrieveResponse> {

    override fun invoke(platformVariant: String): Single<PushRegistrationWorker.TokenRetrieveResponse> {
        val udid = worker.idProvider.getUdid()

        val newFcmToken = PreferenceManager.getDefaultSharedPreferences(worker.applicationContext)
                .getString("newfcmtoken", null)
        var registerToken = false

        val registeredToken = worker
                .preferencesStorage
                .prefs
                .getString("registeredpushtoken", null)

        // is it too soon to perform registration again?
        val lastRegistration = worker.preferencesStorage.prefs.getLong("lastpushtokenregistration", 0L)
        val currentTime = System.currentTimeMillis()
        // With no stored time lastRegistration is 0, so the difference is large and the
        // registration is not young; a difference of 3600000 ms counts as young.
        val youngRegistration = (currentTime - lastRegistration) < 79200000L

        val tokenEquals = (newFcmToken?.equals(registeredToken) ?: false)

        var resolvedToken: String? = null
        val workerId = worker.inputData.getString("EXTRA_WORKER_MODE")

        // chose the best token to register and to store
        when (workerId) {
            "PUSH_REG_WORKER_FORCE_REFRESH", "PUSH_REG_WORKER_CHECK", "PUSH_REG_WORKER_PERIODIC" -> {
                // Force refresh always registers. Example: a periodic run with an equal token
                // registered 3600000 ms ago gives false, so no call is made.
                registerToken = (workerId == "PUSH_REG_WORKER_FORCE_REFRESH"
                        // perform forced registration?
                        || newFcmToken != registeredToken || !youngRegistration)
                // do we have a token for registration?
                // accept a token, register only if differs from registered or not too young
                when {
                    newFcmToken != null -> {
                        resolvedToken = newFcmToken
                    }
                    // Here newFcmToken is null and registeredToken is not, so the inequality above
                    // is true and the stored token is registered again.
                    registeredToken != null -> {
                        resolvedToken = registeredToken
                    }
                    else -> {
                        throw PushRegistrationWorker.PushRegistrationException(ListenableWorker.Result.failure(), "first fcm token hasn't been received yet")
                    }
                }
            }
            "PUSH_REG_WORKER_NEW_TOKEN" -> {
                newFcmToken?.also {
                    // accept a token, register only if differs from registered or not too young registration
                    resolvedToken = newFcmToken
                    // When no token was registered yet, the inequality is true and registration
                    // always happens.
                    registerToken = (newFcmToken != registeredToken || !youngRegistration)
                } ?: run {
                    throw PushRegistrationWorker.PushRegistrationException(ListenableWorker.Result.failure(), "unexpected empty token")
                }
            }
            else -> {
                throw PushRegistrationWorker.PushRegistrationException(ListenableWorker.Result.failure(), "unknown workerId")
            }
        }

        // Every branch that does not throw sets resolvedToken.
        val response = PushRegistrationWorker.TokenRetrieveResponse(resolvedToken!!, registerToken)
        response.toString()
        if (response.registerToken) {
            // An IOException from this call makes the worker return retry.
            return worker.pushRegistrationApi.registerPushToken(response.token,
                    "Android", Build.VERSION.RELEASE, platformVariant, udid)
                    .map(TokenResponseMapper(response))
        } else {
            return Single.just(response)
        }
    }
}
