/*
 * Declares an image loader with enqueue and a suspending execute, plus a factory that sizes its
 * memory from the device's heap class. create takes its settings from a fresh Builder and turns a
 * fraction of the per-app memory class into bytes. It splits those bytes between a bitmap pool and
 * a strong cache. It links the weak cache, reference counter and strong cache before building
 * DefaultImageLoader2.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.core.content.ContextCompat

interface ImageLoader2 {

    /**
     * Enqueues the [request].
     */
    fun enqueue(request: ConnectionRequest): Disposable2

    /**
     * Execute the [request]. This is a suspending function that returns once the request is complete.
     *
     * @see enqueue
     */
    suspend fun execute(request: ConnectionRequest): DrawableResult

    /** A builder class to create an [ImageLoader2]. */
    class Builder(context: Context) {

        /**
         * The application context is kept rather than the passed context, and it is what the
         * loader receives.
         */
        val appContext: Context = context.applicationContext

        var memoryPolicy = RequestDefaults.DEFAULT
        var memoryCacheFraction = calculateAvailableMemoryPercentage(appContext)
        /**
         * From API 24 (N) on, none of the memory goes to the bitmap pool; on older releases half
         * of it does.
         */
        var bitmapPoolFraction = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) 0.0 else 0.5
        var allowHardware = true
        var referenceCounterEnabled = true
        var weakMemoryCacheEnabled = true
        var realSizeCheck = true
    }

    companion object {

        /**
         * Create and return a new [ImageLoader2] instance.
         */
        @JvmStatic
        fun create(context: Context): ImageLoader2 {
            val builder = Builder(context)
            val appContext = builder.appContext
            val memoryCacheFraction = builder.memoryCacheFraction
            // 256 MB is kept as the memory class if the ActivityManager lookup throws, since the
            // catch leaves the value unchanged.
            var memoryClass = 256
            try {
                val activityManager = ContextCompat.getSystemService(appContext, ActivityManager::class.java)
                        ?: throw IllegalStateException("System service of type ${ActivityManager::class.java} was not found.")
                val isLargeHeap = (appContext.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
                memoryClass = if (isLargeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
            } catch (e: Exception) {
            }
            val bytesPerMb = 1024.0
            // Example: fraction 0.2 and memory class 256 give 0.2 × 256 × 1024 × 1024 = 53,687,091
            // bytes.
            val availableMemory = (memoryCacheFraction * memoryClass * bytesPerMb * bytesPerMb).toLong()
            // The pool share is zero when reference counting is off; with fraction 0.5 the example
            // above gives 26,843,545 bytes.
            val bitmapPoolSize = ((if (builder.referenceCounterEnabled) builder.bitmapPoolFraction else 0.0) * availableMemory).toInt()
            // The strong cache gets the remainder, 26,843,546 bytes in that example, or all of
            // availableMemory when the pool fraction is 0.0.
            val memoryCacheSize = (availableMemory - bitmapPoolSize).toInt()

            val bitmapPool = SizedBitmapPool(bitmapPoolSize, logger = null)
            val weakMemoryCache: WeakValueCache =
                    if (builder.weakMemoryCacheEnabled) TrackingWeakCache(null) else EmptyWeakCache
            val referenceCounter: ReferenceCounter =
                    if (builder.referenceCounterEnabled) TrackingReferenceCounter(weakMemoryCache, bitmapPool, null) else NoOpReferenceCounter
            // If the size is not positive, the strong cache forwards to the tracking weak cache,
            // or is empty when weak caching is off.
            val strongMemoryCache: StrongCache = when {
                memoryCacheSize > 0 -> SizedStrongCache(weakMemoryCache, referenceCounter, memoryCacheSize, null)
                weakMemoryCache is TrackingWeakCache -> ForwardingStrongCache(weakMemoryCache)
                else -> EmptyStrongCache
            }

            // Wrapping the initializer in Kotlin lazy means CallFactoryInitializer runs at most
            // once, when the value is first read.
            val callFactory = LazyCallFactory(lazy(CallFactoryInitializer(builder)))
            return DefaultImageLoader2(
                    builder.appContext,
                    builder.memoryPolicy,
                    bitmapPool,
                    referenceCounter,
                    strongMemoryCache,
                    weakMemoryCache,
                    callFactory,
                    LoadListener.Factory.NONE,
                    ComponentSet(),
                    builder.allowHardware,
                    builder.realSizeCheck,
                    null
            )
        }

        /**
         * Returns 0.15 on low-RAM devices and 0.2 otherwise, including when the ActivityManager
         * can't be obtained.
         */
        private fun calculateAvailableMemoryPercentage(context: Context): Double {
            val percentage = try {
                // Hardcode the percentage to 15% if this is a low ram device.
                val activityManager = ContextCompat.getSystemService(context, ActivityManager::class.java)
                        ?: throw IllegalStateException("System service of type ${ActivityManager::class.java} was not found.")
                if (activityManager.isLowRamDevice) 0.15 else 0.2
            } catch (e: Exception) {
                0.2
            }
            return percentage
        }
    }
}
