package unnamed

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Whether the program is in use: active while one of its activities is started (the process's
 * lifecycle, as ProcessLifecycleOwner keeps it, is at least STARTED).
 */
object AppState {

    @JvmStatic
    fun isActive(context: Context?): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
