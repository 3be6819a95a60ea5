// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

public final class PublishState {
    public static final PublishState None = new PublishState("None");
    public static final PublishState Progress = new PublishState("Progress");
    public static final PublishState Ok = new PublishState("Ok");
    public static final PublishState Error = new PublishState("Error");
    public static final PublishState Expiring = new PublishState("Expiring");
    public static final PublishState Cleared = new PublishState("Cleared");
    private final String name;

    private PublishState(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
