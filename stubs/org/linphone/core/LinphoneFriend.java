// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/** A buddy-list entry: its SIP address. */
public final class LinphoneFriend {
    private final LinphoneAddress address;

    public LinphoneFriend(LinphoneAddress address) { this.address = address; }

    public LinphoneAddress getAddress() { return address; }
}
