/*
 * Reacts to opt-in updates from the notification settings store on the settings screen. When an
 * update carries a view model, it shows a sliding error message chosen by the opt-in channel. When
 * an update is not saved, it publishes a follow-up update to the store. Completion and errors are
 * ignored.
 */
package unnamed;

import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

public class PromotionalNotificationObserver extends DisposableObserverBase<NotificationSettingsStore.OptinUpdate>
{
	public final NotificationsSettingsFragment host;

	public PromotionalNotificationObserver(NotificationsSettingsFragment host) {
		this.host = host;
	}

	@Override
	public void onNext(NotificationSettingsStore.OptinUpdate update)
	{
		if (update.viewModel != null) {
			// The promotional message is the default, so a state not matched below still gets a
			// message.
			String errorMessage = host.getString(R.string.promotional_notifications_opt_in_or_out_failed_error);
			switch (update.viewModel.state) {
				case EMAIL:
					errorMessage = host.getString(R.string.br_club_email_opt_in_or_out_failed_error);
					break;
				case SMS:
					errorMessage = host.getString(R.string.br_club_sms_opt_in_or_out_failed_error);
					break;
				case PROMOTION:
					errorMessage = host.getString(R.string.promotional_notifications_opt_in_or_out_failed_error);
					break;
			}
			SlidingNotification.Builder notification = SlidingNotification.newBuilder(host);
			// Sets the fixed tag and skipIfShowing together, letting the builder compare this tag
			// with a notification already on screen; the message stays for 5000 ms, five seconds.
			notification.skipIfShowing = true;
			notification.tag = "BR_OPT_IN_OUT_ERROR_TAG";
			notification.durationMillis = 5000;
			notification.message = new SlidingNotification.SimpleMessage(errorMessage);
			notification.build();
		}
		if(!update.saved) {
			host.component.controllers().notificationSettingsStore().optinUpdates.onNext(new NotificationSettingsStore.OptinUpdate(false, null));
		}
	}

	@Override
	public void onComplete()
	{
	}

	@Override
	public void onError(Throwable ignore)
	{
	}
}
