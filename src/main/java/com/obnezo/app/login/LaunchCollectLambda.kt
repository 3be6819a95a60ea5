package com.obnezo.app.login

import androidx.compose.runtime.MutableState
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopeOwner

class LaunchCollectLambda(
    val scope: CoroutineScopeOwner,
    val execute: (suspend String.() -> Result2<Boolean>),
    val progressState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
    val errorState: MutableState<Result2.ErrorResult?>,
) : (String) -> Unit {
    override operator fun invoke(code: String) {
        // The entered code is passed as the fingerprint argument. Each call launches a new
        // coroutine in scope, which updates the progress, result and error states.
        CoroutineLauncher.launch(this.scope, null, 0, CollectStateLambda(this.execute, code, this.progressState, this.resultState, this.errorState), 3, null)
    }
}
