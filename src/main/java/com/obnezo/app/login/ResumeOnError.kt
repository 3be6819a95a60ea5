/*
 * Resumes a waiting coroutine by throwing the received error, so the suspended caller sees an
 * exception.
 */
package com.obnezo.app.login

import kotlin.coroutines.Continuation
import kotlin.Result

class ResumeOnError(
        private val continuation: Continuation<Boolean>) : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        continuation.resumeWith(Result.failure(e!!))
    }
}
