/*
 * Handles the chat screen's voice-recording gesture, its location checks and its side panel for
 * one chat activity. Pressing down posts a delayed handler message. If that message fires, the
 * hold counts as long and recording starts, or a microphone-permission dialog is shown. Releasing
 * before then cancels the message and shows a toast, and every release with network stops the
 * attached fragment's recorder. The nullable fragment field and the pressed flag are the state
 * shared by the touch listener and the handler.
 */
package unnamed;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obnezo.app.base.drawer.DrawerState;
import com.obnezo.app.base.drawer.PanelLocation;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ChatAudioController {

    /**
     * Null means no recording work is done; both the touch listener and the handler check it
     * before use.
     */
    @Nullable
    public ChatContentFragment fragment;

    @NonNull
    public final ChatActivity activity;

    @Inject
    public ChatAudioController(
            @NonNull final ChatActivity activity) {
        this.activity = activity;
    }

    public static class GpsPromptCallback implements SlidingNotification.NotificationContent {

        public Context context;

        public GpsPromptCallback(Context context) {
            this.context = context;
        }
    }

    /**
     * Returns true only if GPS is enabled (or no LocationManager exists), both location
     * permissions are granted and the network is up. Each failing step shows its own feedback and
     * returns false. For example, GPS off shows a sliding notice for 3500 ms.
     */
    public final boolean checkLocationRequirements() {
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            SlidingNotification.Builder builder = SlidingNotification.newBuilder(activity);
            builder.layoutRes = R.layout.layout_no_gps;
            builder.message = new GpsPromptCallback(activity);
            builder.durationMillis = 3500;
            builder.build();
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.no_internet_connection);
                return false;
            }
            return true;
        } else {
            ChatViewModel2 presenter = activity.chatPresenter;
            PermissionRequester permissionHelper = presenter.getExperimentManager();
            // Starts a fine-location permission request and subscribes a callback, yet still
            // returns false, so the caller must try again after the grant.
            permissionHelper.request(presenter.new LocationPermissionHandler(Manifest.permission.ACCESS_FINE_LOCATION));
            permissionHelper.subscribeConsumer(new ChatPresenterCallback(presenter, 0));
            return false;
        }
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.no_internet_connection);
                        return true;
                    }
                    // Cleared on each press so only the delayed handler message can mark this hold
                    // as long.
                    pressed = false;
                    // Recording starts once the press has been held long enough
                    handler.sendEmptyMessageDelayed(0, 750);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A release without network returns here, before the recorder stop below runs.
                    if (!NetworkUtils.isNetworkAvailable(activity)) {
                        return false;
                    }
                    // pressed still false means release came within 750 ms; dropping message 0
                    // stops the handler from starting a recording after the finger is up.
                    if (!pressed) {
                        handler.removeMessages(0);
                        Toast.makeText(activity, R.string.audio_toast, Toast.LENGTH_SHORT).show();
                    }
                    // Reads the field once into a local so the null check and the uses below see
                    // the same fragment.
                    ChatContentFragment current = fragment;
                    if (current != null) {
                        current.currentFocus = true;
                        VoiceRecorderViewModel recorder = current.mPresenter.messageListController;
                        // The pending level callback is removed so it cannot fire after this manual
                        // stop.
                        recorder.handler.removeCallbacks(recorder.amplitudeUpdater);
                        // Runs on every release with network, even after a short tap that never
                        // started recording.
                        recorder.recorder.stopRecording();
                        recorder.setRecordingState(2);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Counts the panel as open while it is still opening, not only when fully open.
     */
    public boolean isDrawerOpen() {
        return activity.getRightPanel().adState.state == DrawerState.OPEN ||
                activity.getRightPanel().adState.state == DrawerState.OPENING;
    }

    public final void showPanel(PanelFragment panelFragment, String tag) {
        AdLoadPresenter panel = activity.getRightPanel();
        panel.adRenderer.show(panelFragment, tag);
        // takeUntil ends the subscription once the first CLOSED state arrives, and that state is
        // still delivered to the subscriber.
        panel.adState.stateSubject.takeUntil(drawerState -> drawerState == DrawerState.CLOSED)
                .subscribe(drawerState -> {
                    if (drawerState == DrawerState.CLOSED) {
                    }
                });
        // The fragment is handed to the renderer before the panel is opened.
        panel.adLoader.open();
    }

    public void openPanel(@NonNull final PoppersInstanceParcel instance) {
        // Without network an error notification is shown and no panel is opened.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.no_internet_connection);
            return;
        }
        PanelLocation location = activity.getRightPanel().adRenderer.location;
        showPanel(PoppersFragment.newInstance(instance, location, PoppersFragment.TAG, null),
                PoppersFragment.TAG);
    }

    /**
     * Written by the touch listener (false on press) and by the handler (true when its message
     * fires).
     */
    public boolean pressed = false;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates this
     * controller.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pressed = true;
            ChatContentFragment current = fragment;
            if (current != null) {
                // When the recorder's state is already 1, the message is ignored.
                if (current.mPresenter.messageListController.recordingState == 1) {
                    return;
                }

                if (((ChatActivity) current.getActivity()).permissionHandler
                        .hasPermission(Manifest.permission.RECORD_AUDIO)) {

                    current.currentFocus = false;
                    // A fragment that is ready records at once; otherwise its container is
                    // animated first and the end listener receives the fragment.
                    if (current.readyToScrollAfterLayoutPass) {
                        current.mPresenter.messageListController.startRecording();
                    } else {
                        // dpToPx of 0 gives 0, so the container slides from 0 to minus its height;
                        // a 300 px container goes from 0 to -300.
                        float fullOffset = AppUtils2.dpToPx(current.getContext(), 0);
                        FrameLayout panelLayout = current.fragmentService.container;
                        ObjectAnimator sePanelBot = ObjectAnimator.ofFloat(panelLayout, "translationY",
                                fullOffset, fullOffset - panelLayout.getHeight());
                        sePanelBot.addListener(new AnimatorEndListener(current));
                        sePanelBot.start();
                    }
                } else {
                    // Without RECORD_AUDIO, a dialog offers a button leading to settings and a
                    // cancel button.
                    AlertDialog.Builder builder = new AlertDialog.Builder(current.getActivity());
                    builder.setMessage(R.string.no_mic_permission_msg_new);
                    builder.setPositiveButton(R.string.settings_home_title, new OpenSettingsListener(current));
                    builder.setNegativeButton(android.R.string.cancel, DismissClickListener2.INSTANCE);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }
    };

}
