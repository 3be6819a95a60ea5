/*
 * Sends one DTMF digit to every call session whose last state is IN_CALL, then completes the
 * emitter. Sessions in other states are skipped, and with no call service it completes without
 * sending anything.
 */
package unnamed;

import com.obnezo.calling.internal.CallService;
import com.obnezo.calling.model.CallState;

public final class InCallDigitSender implements ContactListener {
    public final CallingController controller;
    public final char digit;

    /**
     * Sends the digit to every call that is currently in progress, then completes the event.
     */
    @Override
    public final void subscribe(Emitter emitter) {
        CallingController controller = this.controller;
        char digit = this.digit;
        CallService callService = controller.callService;
        if (callService != null) {
            // Iterates callManagers while holding the callService monitor, so code that locks the
            // same object cannot change the map mid-loop.
            synchronized (callService) {
                for (CallManager callSession : callService.callManagers.values()) {
                    if (callSession.getLastState() == CallState.IN_CALL) {
                        callSession.sendDtmf(digit);
                    }
                }
            }
        }
        emitter.onComplete();
    }

    public InCallDigitSender(CallingController callingController, char c) {
        this.controller = callingController;
        this.digit = c;
    }
}
