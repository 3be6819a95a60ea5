/*
 * A plain callback that takes a code string. Each call builds a CollectStateLambda that uses the
 * code as its fingerprint and shares the same three states, then launches it as a new coroutine.
 */
package com.obnezo.app.login

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.CoroutineScopeOwner

class LaunchCollectLambda(
    val scope: CoroutineScopeOwner,
    val execute: (suspend String.() -> Result2<Boolean>),
    val progressState: MutableState<Boolean>,
    val resultState: MutableState<Boolean>,
    val errorState: MutableState<Result2.ErrorResult>,
) : (String) -> Unit {
    override operator fun invoke(code: String) {
        val collect = CollectStateLambda(this.execute, code, this.progressState, this.resultState, this.errorState)
        // A new CoroutineScope is built over the owner's context on every call; if that context
        // holds a Job, each launch becomes its child.
        CoroutineScope(this.scope.coroutineContext).launch { collect(this@LaunchCollectLambda.scope) }
    }
}
