// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/** A SIP address such as "sip:user@host:port". */
public final class LinphoneAddress {
    private final String uri;

    public LinphoneAddress(String uri) {
        this.uri = uri;
    }

    public String asStringUriOnly() {
        return uri;
    }

    /** The user part between "sip:" and "@", or null. */
    public String getUserName() {
        String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int at = s.indexOf('@');
        return at < 0 ? null : s.substring(0, at);
    }

    /** The host (and port) after "@". */
    public String getDomain() {
        int at = uri.indexOf('@');
        return at < 0 ? uri : uri.substring(at + 1);
    }

    @Override
    public String toString() {
        return uri;
    }
}
