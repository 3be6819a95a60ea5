/*
 * On any button press, whichever was pressed, dismisses the dialog and then sets SMS opt-in to
 * true on the settings store. The opt-in state it passes pairs the held status response with a new
 * CRMUserData.
 */
package unnamed

import android.content.DialogInterface
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.sdk.data.CRMUserData

class OptInClickListener(
    private val optInOutController: NotificationSettingsStore,
    private val brClubOptinStatusResponse: BrClubOptinStatusResponse,
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, which: Int) {
        d.dismiss()
        optInOutController.setSmsOptIn(
            NotificationSettingsStore.OptinState(
                brClubOptinStatusResponse,
                CRMUserData()
            ),
            true
        )
    }

}
