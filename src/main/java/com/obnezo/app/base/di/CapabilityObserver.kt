/*
 * Receives the result of the capability update started by SessionManager.ensureCapabilities. On
 * success it stores the marker value that method checks, so later session starts skip the request.
 * Errors are logged unless they are connection errors.
 */
package com.obnezo.app.base.di

import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController
import unnamed.AppComponent
import unnamed.DisposableObserverBase2
import unnamed.Logger

internal class CapabilityObserver(private val session: AppComponent, version: Int): DisposableObserverBase2<User>() {
    override fun onError(throwable: Throwable) {
        if (throwable is UserController.UserControllerException) {
            if (!throwable.error.isConnectionError()) {
                Logger.error(throwable, "unexpected ServiceError on setting user capabilities")
            }
        } else {
            Logger.error(throwable, "unexpected error on setting user capabilities")
        }
    }

    override fun onSuccess(user: User) {
        session.analyticsTracker.prefs.edit().putInt("capability_version_key", 5799).apply()
    }

}
