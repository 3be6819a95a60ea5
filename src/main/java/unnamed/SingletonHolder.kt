package unnamed

/** The one shared holder the notification handler keeps (created once, under [lock]). */
class SingletonHolder {
    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: SingletonHolder? = null
    }
}
