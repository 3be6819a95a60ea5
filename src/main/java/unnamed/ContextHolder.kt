package unnamed

import android.content.Context

/**
 * Holds the application context for the session bindings that DependencyProvider2 (any kind but 0)
 * builds from the context provider.
 */
class ContextHolder(@JvmField val context: Context)
