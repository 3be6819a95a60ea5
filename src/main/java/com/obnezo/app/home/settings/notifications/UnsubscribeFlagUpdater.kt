package com.obnezo.app.home.settings.notifications

import com.obnezo.sdk.data.CRMUserData

/**
 * Marks push as enabled unless the CRM user data says the user unsubscribed from Braze push.
 */
object UnsubscribeFlagUpdater : (CRMUserData,
        NotificationSettingsStore.OptinUpdate) -> NotificationSettingsStore.OptinState {

    override fun invoke(
            crmUserData: CRMUserData,
            optInOutResult: NotificationSettingsStore.OptinUpdate): NotificationSettingsStore.OptinState {
        val state = optInOutResult.state
        // A missing key falls back to false, so push counts as enabled unless the flag is set.
        state.pushEnabled = !crmUserData.getWithDefault("braze_push_unsubscribed", false)
        // Returns the same state object it changed, not a copy.
        return state
    }
}
