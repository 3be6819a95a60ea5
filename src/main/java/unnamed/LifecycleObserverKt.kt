/*
 * Top-level handlers for all six lifecycle callbacks, each taking the observer as an explicit
 * first argument; every one ignores both arguments, so calling any of them does nothing.
 */
package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun onResume(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}

fun onPause(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}

fun onCreate(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}

fun onDestroy(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}

fun onStart(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}

fun onStop(self: DefaultLifecycleObserver?, owner: LifecycleOwner) {
    /* no-op */
}
