// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/** An audio codec the core offers, e.g. "PCMU"/8000. */
public final class PayloadType {
    private final String mime;
    private final int rate;

    PayloadType(String mime, int rate) {
        this.mime = mime;
        this.rate = rate;
    }

    public String getMime() { return mime; }
    public int getRate() { return rate; }

    @Override
    public String toString() {
        return mime + "/" + rate;
    }
}
