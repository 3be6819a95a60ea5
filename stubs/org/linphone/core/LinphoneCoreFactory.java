// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

import android.content.Context;

/** Makes cores, auth infos and addresses. */
public class LinphoneCoreFactory {
    private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

    public static LinphoneCoreFactory instance() {
        return INSTANCE;
    }

    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, Context context) throws LinphoneCoreException {
        if (context == null) {
            throw new LinphoneCoreException("Cannot create a core without a context");
        }
        return new LinphoneCore(listener);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String password, String realm, String domain) {
        return new LinphoneAuthInfo(username, password, realm, domain);
    }

    public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
        if (address == null || !address.startsWith("sip:")) {
            throw new LinphoneCoreException("Bad address [" + address + "]");
        }
        return new LinphoneAddress(address);
    }
}
