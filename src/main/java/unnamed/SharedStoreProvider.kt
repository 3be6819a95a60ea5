/*
 * Returns the single ScreenShareManager instance, creating it under ScreenShareManager.lock so
 * that concurrent callers cannot create two.
 */
package unnamed

// Creates the shared ScreenShareManager on first use.
object SharedStoreProvider: Function0<Any> {
    override fun invoke(): Any {
        synchronized(ScreenShareManager.lock) {
            var instance = ScreenShareManager.instance
            if (instance == null) {
                instance = ScreenShareManager(null)
                ScreenShareManager.instance = instance
            }
            return instance
        }
    }

}
