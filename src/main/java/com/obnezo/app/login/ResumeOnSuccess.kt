/*
 * Resumes a waiting coroutine with true whenever a value arrives, ignoring the value itself.
 */
package com.obnezo.app.login

import kotlin.coroutines.Continuation
import kotlin.Result

class ResumeOnSuccess(
        private val continuation: Continuation<Boolean>) : Function1<Boolean?, Unit> {
    override fun invoke(v: Boolean?) {
        continuation.resumeWith(Result.success(true))
    }
}
