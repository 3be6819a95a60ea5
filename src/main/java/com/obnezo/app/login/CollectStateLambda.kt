/*
 * Runs a verification step when invoked. It passes the progress, result and error states to
 * verifyAndUpdateState, together with an InvokeCallbackLambda that binds execute to fingerprint.
 */
package com.obnezo.app.login

import androidx.compose.runtime.MutableState
import unnamed.CoroutineScopeOwner

class CollectStateLambda(
    val execute: (suspend String.() -> Result2<Boolean>),
    val fingerprint: String,
    val progressState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
    val errorState: MutableState<Result2.ErrorResult>,
) : suspend (CoroutineScopeOwner) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScopeOwner) {
        // Here execute is only wrapped, not run, so it runs only if and when verifyAndUpdateState
        // invokes the wrapper.
        verifyAndUpdateState(this.progressState, this.resultState, this.errorState, InvokeCallbackLambda(this.execute, this.fingerprint))
    }
}
