/*
 * Starts the owning chat session with the stored retry count unless its chatId is empty. If an
 * endpoint fetch is pending it is requested first, and the fetched endpoint is written to the
 * owner only when the callback fires, which may be after start has run.
 */
package unnamed;

public class DelayedAction implements Runnable {

    public final ChatSession owner;

    public final long retryCount;

    public DelayedAction(ChatSession owner, long retryCount) {
        this.owner = owner;
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        if(CommonUtils.isEmpty(owner.chatId)) {
            return;
        }

        if (owner.endpointPending) {
            AmplitudeEndpointConfig.getInstance().fetchEndpoint(new AmplitudeEndpointConfig.Callback2() {
                @Override
                public void onFetched() {
                    owner.endpoint = AmplitudeEndpointConfig.getInstance().endpoint;
                }
            }, owner.endpointRequest);
        }
        owner.start(retryCount);
        owner.started = true;
    }
}
