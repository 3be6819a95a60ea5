/*
 * Groups the collaborators of a conversation exchange in public fields: a data sink, pending and
 * sent message lists, request factories, a sender, callbacks and a Handler. The builder-taking
 * constructor leaves them all null, and retryCount 0.
 */
package unnamed;

import android.os.Handler;

import java.util.List;

public class ConversationController {
    public DataSink session;
    public List<VideoSource2> pendingMessages;
    public List<VideoSource2> sentMessages;
    public TranscoderFactory sendRequest;
    public TranscoderFactory receiveRequest;
    public BufferReader store;
    public int retryCount;
    public ShortBufferMixer sender;
    public AudioStretcher config;
    public ProgressCallback callback;
    public CompletionListener listener;
    public Handler handler;

    public ConversationController(ConversationControllerBuilder builder) {
    }
}
