package unnamed

/**
 * Holds an optional enable flag that stays null when not given.
 */
data class ToggleMessage(val enable: Boolean? = null)
