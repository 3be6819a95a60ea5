package unnamed;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallFeedbackActivity;

import javax.inject.Provider;

import net.synovo.um.android.bossrevapp.R;

/**
 * The calling SDK's app-side settings: the feedback screen opened after a call, the screen a call
 * notification opens, and the notifications' icons, colour, texts and channel names.
 */
public final class CallingControllerParamsFactory implements Provider<CallingControllerExternalParams> {
    public final SampleDataWriter module;

    public CallingControllerParamsFactory(SampleDataWriter module) {
        this.module = module;
    }

    @Override
    public CallingControllerExternalParams get() {
        return new CallingControllerExternalParams(
                CallFeedbackActivity.class,
                CallActivity.class,
                R.drawable.ic_call,
                R.color.app_primary,
                R.string.call_notification_title_incoming,
                R.string.call_notification_title_outgoing,
                R.string.call_notification_title_ongoing,
                R.string.call_notification_hang_up,
                R.drawable.ic_end_call_btn_hub,
                R.string.call_notification_decline,
                R.string.call_notification_answer,
                R.drawable.ic_call,
                R.string.call_notification_channel_ongoing,
                R.string.call_notification_channel_incoming);
    }
}
