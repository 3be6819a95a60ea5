/*
 * Maps a loaded user to a Single that updates the profile language to the device's supported
 * language only when the two differ, then hands the result to SessionUserHandler. A user whose
 * language already matches passes through unchanged.
 */
package com.obnezo.app.base.di

import com.obnezo.sdk.data.User
import com.obnezo.sdk.user.LanguageSubscription
import io.reactivex.Single
import unnamed.AppComponent
import unnamed.AppUtils
import unnamed.SingleFromCallable

internal class LanguageSyncMapper(private val session: AppComponent, private val manager: SessionManager): (User) -> Single<User> {
    override fun invoke(user: User): Single<User> {
        val setLanguage = AppUtils.supportedLanguageOrDefault(
            AppUtils.getDeviceLanguage())
        return if (setLanguage == user.language) {
            Single.just(user)
        } else {
            Single.create(LanguageSubscription(session.userController, setLanguage)).doOnSuccess(
                SessionUserHandler(manager))
        }
    }

}
