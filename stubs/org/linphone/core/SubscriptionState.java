// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

public final class SubscriptionState {
    public static final SubscriptionState None = new SubscriptionState("None");
    public static final SubscriptionState OutoingInit = new SubscriptionState("OutoingInit");
    public static final SubscriptionState IncomingReceived = new SubscriptionState("IncomingReceived");
    public static final SubscriptionState Pending = new SubscriptionState("Pending");
    public static final SubscriptionState Active = new SubscriptionState("Active");
    public static final SubscriptionState Terminated = new SubscriptionState("Terminated");
    public static final SubscriptionState Error = new SubscriptionState("Error");
    private final String name;

    private SubscriptionState(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
