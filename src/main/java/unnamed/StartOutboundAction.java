package unnamed;

/**
 * The work of SipCallingClient.startOutboundCall, run on the client's scheduler: connects the core
 * and invites the callee. The emitter completes whether or not connect succeeds; a failed connect
 * has already hung up and reported itself.
 */
public final class StartOutboundAction implements ContactListener {
    public final SipCallingClient client;
    public final int kind;

    public StartOutboundAction(SipCallingClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void subscribe(Emitter emitter) {
        if (client.connect()) {
            client.detailedCallLog.addDetailedLog(true, "SipCallingClient", "startOutboundCall", "success");
        }
        emitter.onComplete();
    }
}
