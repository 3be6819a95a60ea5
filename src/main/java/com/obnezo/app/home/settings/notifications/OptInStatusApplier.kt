/*
 * Sends an opt-in state to the store through publishState, then returns a successful worker
 * result; this class never returns a failure or retry result.
 */
package com.obnezo.app.home.settings.notifications

import androidx.work.ListenableWorker

class OptInStatusApplier(private val owner: NotificationSettingsStore)
    : (NotificationSettingsStore.OptinState) -> ListenableWorker.Result {
    override fun invoke(optInStatusWrapper: NotificationSettingsStore.OptinState)
            : ListenableWorker.Result {
        owner.publishState(optInStatusWrapper)
        return ListenableWorker.Result.success()
    }
}
