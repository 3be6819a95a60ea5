package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/** The live chat's application-wide coroutine scope: background threads, one failure cancels nothing else. */
object AppCoroutines {
    @JvmStatic
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Serialises the floating launcher's refreshes (ChatLauncher). */
    @JvmStatic
    val launcherMutex: Mutex = Mutex()

    /** Locks shared by the live chat's background work. */
    object Locks {
        @JvmStatic
        val mutex: Mutex = Mutex()
    }
}
