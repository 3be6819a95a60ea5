/*
 * Subscriber for the login-state chain in SessionManager; completion is ignored and errors are
 * logged.
 */
package com.obnezo.app.base.di

import io.reactivex.observers.DisposableCompletableObserver
import unnamed.Logger

internal class LogoutObserver : DisposableCompletableObserver() {
    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        Logger.error(e, "Error logging user out")
    }

}
