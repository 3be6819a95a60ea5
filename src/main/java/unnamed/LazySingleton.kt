/*
 * lazyHelper calls MessageRepository.getInstance only on its first read, and Kotlin's default lazy
 * synchronizes that call.
 */
package unnamed

class LazySingleton {
    val lazyHelper: Lazy<Any?> = lazy(LazyHelperInitializer)

    companion object {
        var instance: LazySingleton? = null
        val lock = Any()
    }
}
