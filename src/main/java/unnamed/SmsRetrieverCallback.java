/*
 * SmsListener implementation that only stores the PhoneVerificationViewModel it was created with
 * and declares no methods of its own.
 */
package unnamed;

import com.obnezo.app.login.SmsBroadcastReceiver;

public class SmsRetrieverCallback implements SmsBroadcastReceiver.SmsListener {
    public final PhoneVerificationViewModel owner;

    public SmsRetrieverCallback(final PhoneVerificationViewModel owner) {
        this.owner = owner;
    }
}
