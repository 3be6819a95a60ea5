/*
 * Merges a BrClub opt-in status response into the state carried by an opt-in update, changing that
 * state object in place and returning the same instance.
 */
package com.obnezo.app.home.settings.notifications

import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse

object BrClubStatusApplier : (BrClubOptinStatusResponse, NotificationSettingsStore.OptinUpdate) ->
        NotificationSettingsStore.OptinState {
    override fun invoke(response: BrClubOptinStatusResponse,
                        optInOutResult: NotificationSettingsStore.OptinUpdate): NotificationSettingsStore.OptinState {
        val state = optInOutResult.state
        state.updateFrom(response)
        return state
    }
}
