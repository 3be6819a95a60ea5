package unnamed

object CharArrayPool {

    /**
     * This is a singleton object, so these values are shared process-wide.
     */
    val b = ArrayDeque<CharArray>()
    // Taken from the system property when it holds a valid number, otherwise the default.
    val d: Int = runCatching { System.getProperty("kotlinx.serialization.json.pool.size").toIntOrNull() }.getOrNull() ?: 1048576
    var c = 0

}
