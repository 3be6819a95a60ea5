/*
 * Object implementing several callback interfaces, each method casting target to the type it needs
 * and forwarding to library code. The interface a caller uses fixes the target type: a
 * SimpleBasePlayer.State for listener events, a subtitle parser factory for extractors, an ad.b
 * instance for apply, and a message API for channel messages. kind matters only in onMessage.
 */
package unnamed;

import android.net.Uri;

import androidx.arch.core.util.Function;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.Map;

import org.json.JSONArray;

public final class MultiFunctionAdapter
implements ListenerSet.Event,
ExtractorsFactory,
Function,
LocationSuggestionAdapter.SuggestionListener,
BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public MultiFunctionAdapter(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public void invoke(Object object) {
        // Passes the player state and the listener to SimpleBasePlayer.x.
        SimpleBasePlayer.x((SimpleBasePlayer.State)this.target, (Player.Listener)object);
    }

    @Override
    public Extractor[] createExtractors() {
        // Builds a new Mp4Extractor on each call, with target as its subtitle parser factory; any
        // other target type throws ClassCastException.
        return new Extractor[] {new Mp4Extractor((SubtitleParser.Factory)this.target)};
    }

    /**
     * The optional ExtractorsFactory methods are forwarded to the interface's defaults.
     */
    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean bl) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(bl);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public Object apply(Object object) {
        // target must be an ad.b, and the input must be a JSONArray.
        return com.applovin.impl.sdk.ad.b.T((com.applovin.impl.sdk.ad.b)this.target, (JSONArray)object);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public void onMessage(Object object, BasicMessageChannel.Reply reply) {
        // Only kind 4 reaches the shared-preferences handler; every other kind falls out of the
        // switch to the WebView handler, so target must match kind.
        switch (this.kind) {
            case 4: {
                SharedPreferencesAsyncApi.Companion.g((SharedPreferencesAsyncApi)this.target, object, reply);
                return;
            }
        }
        GeneratedAndroidWebView.WebViewHostApi.i((GeneratedAndroidWebView.WebViewHostApi)this.target, object, reply);
    }
}
