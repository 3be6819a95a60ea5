/*
 * Builds Android Handlers whose messages can be asynchronous, meaning they are not held back by
 * synchronization barriers. It wraps one such handler on the main looper as a coroutine
 * dispatcher.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.android.asCoroutineDispatcher

const val DEFAULT_FLAGS = 0

@Volatile
private var choreographer: Choreographer? = null

/**
 * runCatching leaves mainDispatcher null if creating the main handler throws.
 */
private val mainDispatcher = runCatching {
    createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
}.getOrNull()


@VisibleForTesting
fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) {
        return Handler(looper)
    }
    // From API 28 onward, the public Handler.createAsync factory is called through reflection.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val createAsync =
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        return createAsync.invoke(null, looper) as Handler
    }
    // Before API 28, only a non-public constructor accepts the async flag, so it is looked up by
    // reflection.
    return try {
        // Hidden constructor that takes the async flag
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType,
        )
        constructor.newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // Fall back to a synchronous handler
        Handler(looper)
    }
}
