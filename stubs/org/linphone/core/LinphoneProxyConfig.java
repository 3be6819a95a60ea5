// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/** The outbound proxy for one identity; registration is only remembered. */
public final class LinphoneProxyConfig {
    private final String identity;
    private final String proxy;
    private final String route;
    private final boolean enableRegister;

    LinphoneProxyConfig(String identity, String proxy, String route, boolean enableRegister) {
        this.identity = identity;
        this.proxy = proxy;
        this.route = route;
        this.enableRegister = enableRegister;
    }

    public String getIdentity() { return identity; }
    public String getProxy() { return proxy; }
    public String getRoute() { return route; }
    public boolean registerEnabled() { return enableRegister; }
}
