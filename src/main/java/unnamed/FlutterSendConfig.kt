package unnamed

import javax.inject.Inject

/**
 * Whether the home screen's send tab (tab 3) is the Flutter send flow. Read from the remote
 * config like the other use_flutter_* switches; off until the config says otherwise.
 */
class FlutterSendConfig @Inject constructor(private val configRepository: ConfigRepository) {
    fun isEnabled(): Boolean = configRepository.getBooleanConfig("use_flutter_send", false)
}
