package unnamed;

import android.text.TextUtils;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.conversations.ConversationIdLookup;

import java.util.List;
import io.reactivex.SingleEmitter;

import java.util.Objects;

/**
 * Holds two values whose types depend on the interface used. subscribe expects a controller and
 * conversation id, create expects track selector parameters and a string, and invoke expects an
 * event time and decoder counters.
 */
public final class ConversationLoader implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory, CallSubscriber {
    public final Object first;
    public final Object second;

    public ConversationLoader(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        ConversationController conversationController = (ConversationController) this.first;
        String conversationId = (String) this.second;
        Objects.requireNonNull(conversationController);
        ConversationIdLookup conversationIdLookup = new ConversationIdLookup(conversationController, emitter);
        // The listener is added before any request is sent, so an early response still reaches it.
        conversationController.connection.addListener(conversationIdLookup);
        ConversationManager manager = conversationController.connection;
        Objects.requireNonNull(manager);
        // A null or empty id throws IllegalArgumentException, and no request is sent.
        if (!TextUtils.isEmpty(conversationId)) {
            RequestBundle requestBundle = new RequestBundle(771);
            requestBundle.bundle.putString("conversationid", conversationId);
            int requestId = manager.sendRequest(requestBundle, true);
            // The request id lets the lookup pick out the response to this request.
            conversationIdLookup.setRequestId(requestId);
            return;
        }
        throw new IllegalArgumentException("conversationId cannot be null or empty");
    }

    @Override
    public List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports) {
        return DefaultTrackSelector.c((DefaultTrackSelector.Parameters) this.first, (String) this.second, rendererIndex, trackGroup, formatSupports);
    }

    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.W((AnalyticsListener.EventTime) this.first, (DecoderCounters) this.second, (AnalyticsListener) listener);
    }
}
