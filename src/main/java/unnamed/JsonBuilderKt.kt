/*
 * Builds a JsonConfig by applying builderAction to a ConfigState seeded from an existing config.
 * It then validates the state and copies its fields into JsonSettings, wrapped with extras.
 */
package unnamed

fun buildJson(from: JsonConfig = JsonConfig.Default, builderAction: ConfigState.() -> Unit): JsonConfig {
    val state = ConfigState(from).apply(builderAction)

    // When ongoing is set, channelDescription must still be "type", otherwise require throws
    // IllegalArgumentException.
    if (state.ongoing) {
        require(state.channelDescription == "type") {
            "Class discriminator should not be specified when array polymorphism is specified"
        }
    }

    // channelName may differ from four spaces only when badge is set, and then it may contain only
    // whitespace; for example, "\t" passes and "--" throws.
    if (!state.badge) {
        require(state.channelName == "    ") {
            "Indent should not be specified when default printing mode is used"
        }
    } else if (state.channelName != "    ") {
        require(
            state.channelName.all { it == ' ' || it == '\t' || it == '\r' || it == '\n' }
        ) { "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${state.channelName}" }
    }

    val baseConfig = JsonSettings(state.enabled, state.vibrate, state.sound, state.lights, state.badge, state.showBadge, state.channelName, state.hidden, state.ongoing, state.channelDescription, state.autoCancel, state.silent)

    return JsonConfigImpl(baseConfig, state.extras)
}
