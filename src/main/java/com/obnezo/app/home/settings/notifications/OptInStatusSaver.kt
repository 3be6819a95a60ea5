/*
 * Same behaviour as OptInStatusApplier: publishState receives the state, and the worker result
 * returned afterwards is always success, with no failure or retry path.
 */
package com.obnezo.app.home.settings.notifications

import androidx.work.ListenableWorker

/**
 * Publishes an opt-in status to the store.
 */
class OptInStatusSaver(private val owner: NotificationSettingsStore)
    : (NotificationSettingsStore.OptinState) -> ListenableWorker.Result {
    override fun invoke(optInStatusWrapper: NotificationSettingsStore.OptinState)
            : ListenableWorker.Result {
        owner.publishState(optInStatusWrapper)
        return ListenableWorker.Result.success()
    }
}
