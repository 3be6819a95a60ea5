package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sends one placeholder request (1028 text, 1029 attachment) to the messaging service and waits for
 * its answer, which carries the client reference id of the stored placeholder message. Runs off
 * the main thread, since it blocks until the answer comes or 30 s pass.
 */
public final class PlaceholderRequest extends ChatEventAdapter {
    public final CountDownLatch answered = new CountDownLatch(1);
    public final Object lock = new Object();
    public int requestId = -1;
    public ClientResponse response;

    @Override
    public boolean canHandle(int id) {
        synchronized (lock) {
            return requestId == id;
        }
    }

    @Override
    public void onError2(@NonNull ClientResponse clientResponse) {
        if (canHandle(clientResponse.requestId)) {
            response = clientResponse;
            answered.countDown();
        }
    }

    /** The placeholder's client reference id; throws when the service fails or does not answer. */
    public static String send(@NonNull ConversationController controller, @NonNull RequestBundle request) throws Exception {
        PlaceholderRequest listener = new PlaceholderRequest();
        controller.connection.addListener(listener);
        try {
            synchronized (listener.lock) {
                listener.requestId = controller.connection.sendRequest(request, true);
            }
            if (!listener.answered.await(30, TimeUnit.SECONDS)) {
                throw new IllegalStateException("No answer to placeholder request " + request.getTypeAsString());
            }
            ClientResponse answer = listener.response;
            if (answer.error != null) {
                throw new IllegalStateException("Placeholder request failed: " + answer.error);
            }
            String clientRefId = answer.data != null ? answer.data.getString("key_client_ref_id") : null;
            if (clientRefId == null) {
                throw new IllegalStateException("Placeholder answer without a message id");
            }
            return clientRefId;
        } finally {
            controller.connection.removeListener(listener);
        }
    }
}
