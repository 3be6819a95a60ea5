/*
 * Calls the session manager's delayed-task scheduling for any user value, including null.
 */
package com.obnezo.app.base.di

import com.obnezo.sdk.data.User

class SessionUserHandler(
    private val sessionManager: SessionManager
) : (User?) -> Unit {
    override fun invoke(user: User?) {
        sessionManager.scheduleDelayedTask()
    }
}
