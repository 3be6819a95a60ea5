/*
 * On subscribe, sets the microphone mute state through the current call service's audio manager,
 * then completes the emitter.
 */
package unnamed;

import com.obnezo.calling.internal.CallService;

public final class MuteCallback implements ContactListener {
    public final CallingController callState;
    public final boolean muted;

    public MuteCallback(CallingController callState, boolean muted) {
        this.callState = callState;
        this.muted = muted;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        CallingController controller = this.callState;
        boolean mute = this.muted;
        CallService callService = controller.callService;
        // With no call service the mute step is skipped, but the emitter still completes, so
        // subscribers cannot tell the two cases apart.
        if (callService != null) {
            BluetoothAudioRouter bluetoothRouter = callService.bluetoothRouter;
            bluetoothRouter.audioManager.setMicrophoneMute(mute);
        }

        ((CallActions.LogoutCallback) emitter).onComplete();
    }
}
