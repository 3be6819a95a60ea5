/*
 * Final observer of SessionManager.syncUserLanguage. Connection errors from the user controller
 * are ignored and other errors are logged. On success it compares the returned language with the
 * device's supported language again.
 */
package com.obnezo.app.base.di

import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.UserController
import unnamed.AppUtils
import unnamed.DisposableObserverBase2
import unnamed.Logger

internal class LanguageSyncObserver : DisposableObserverBase2<User>() {
    override fun onError(throwable: Throwable) {
        if (throwable is UserController.UserControllerException) {
            if (!throwable.error.isConnectionError()) {
                Logger.error(throwable, "unexpected ServiceError on setting user language")
            }
        } else {
            Logger.error(throwable, "unexpected error on setting user language")
        }
    }

    override fun onSuccess(user: User) {
        val setLanguage = AppUtils.supportedLanguageOrDefault(
            AppUtils.getDeviceLanguage()
        )
        // A mismatch means the returned profile still carries another language; it is only logged,
        // with no retry.
        if (setLanguage != user.language) {
            Logger.info(
                "set user profile language failed, current=" + user.language + ", supportedSystemLang=" + setLanguage
            )
        }
    }
}
