/*
 * Copies the flags and the channel name and description from the JsonConfig's baseConfig into
 * mutable fields at construction, and takes its extras; later changes to the flags and strings
 * here do not write back to baseConfig.
 */
package unnamed

class ConfigState(json: JsonConfig) {

    var silent: Boolean = false

    var hidden: Boolean = false

    var vibrate: Boolean = false

    var enabled: Boolean = false

    var showBadge: Boolean = false

    var sound: Boolean = false

    var lights: Boolean = false

    var badge: Boolean = false

    var ongoing: Boolean = false

    var autoCancel: Boolean = false

    var channelName: String? = null

    var channelDescription: String? = null

    var extras: ByteCodec
    /**
     * Every field gets its value from the one JsonConfig passed in, so the defaults declared above
     * never survive construction.
     */
    init {
        val base = json.baseConfig
        enabled = base.enabled
        sound = base.sound
        badge = base.badge
        vibrate = base.vibrate
        lights = base.lights
        showBadge = base.showBadge
        channelName = base.channelName
        channelDescription = base.channelDescription

        hidden = base.hidden
        ongoing = base.ongoing
        silent = base.silent
        autoCancel = base.autoCancel

        extras = json.extras
    }
}
