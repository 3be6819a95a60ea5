package unnamed

/**
 * Every call returns the same holder, and the lock keeps concurrent first calls from creating two.
 */
object SingletonProvider : () -> InstanceHolder {
    override fun invoke(): InstanceHolder {
        // Creates the shared instance on first use, guarded by the holder's lock
        synchronized(InstanceHolder.lock) {
            var current = InstanceHolder.instance
            if (current == null) {
                current = InstanceHolder()
                InstanceHolder.instance = current
            }
            return current
        }
    }
}
