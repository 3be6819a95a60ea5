/*
 * Sends one DTMF digit through the owner's Linphone core when that core exists, then completes the
 * emitter.
 */
package unnamed;

import org.linphone.core.LinphoneCore;

public final class DtmfSender implements ContactListener {

    public final SipCallingClient owner;
    public final char digit;

    public DtmfSender(SipCallingClient owner, char character) {
        this.owner = owner;
        this.digit = character;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        SipCallingClient owner = this.owner;
        char digit = this.digit;
        LinphoneCore linphone = owner.linphone;
        // With no core the digit is skipped, but completion below still runs.
        if (linphone != null) {
            linphone.sendDtmf(digit);
        }
        ((CallActions.LogoutCallback) emitter).complete();
    }
}
