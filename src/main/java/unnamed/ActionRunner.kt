/*
 * Runs one of two actions picked by kind: 0 fills a config repository from its cache, and any
 * other value closes a reminder form and cancels its pending save.
 */
package unnamed

import io.reactivex.functions.Action

internal class ActionRunner(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> (target as ConfigRepository).let { configRepository ->
                synchronized(configRepository) {
                    // Check and store both happen under the repository's lock, so two concurrent
                    // runs cannot both store the cached configs.
                    if (!configRepository.isLoaded()) {
                        configRepository.storeConfigs(configRepository.loadCachedConfigs())
                    }
                }
            }
            else -> (target as ReminderFormPresenter).let { reminderFormPresenter ->
                reminderFormPresenter.activity.supportFragmentManager.popBackStack()
                val disposable = reminderFormPresenter.pendingSaveDisposable
                if (disposable != null) {
                    disposable.dispose()
                }
            }
        }
    }
}
