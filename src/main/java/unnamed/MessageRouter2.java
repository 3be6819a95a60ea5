/*
 * Acts as either a Flutter message handler or a media extractors factory, using the kind number
 * given at construction to pick the behaviour and casting the shared delegate to the type that
 * role needs. onMessage with kind 2 passes the message and reply to the video player API handler;
 * any other kind goes to the WebView host API handler. createExtractors with no arguments hands
 * the delegate, cast to a subtitle parser factory, to TsExtractor.a. The other factory methods
 * forward this object to ExtractorFactoryKt helpers. A delegate of the wrong type for the role in
 * use fails with a ClassCastException.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.videoplayer.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.Map;

/**
 * Serves either as a message handler for a Flutter plugin channel or as an extractors factory,
 * depending on {@link #kind}.
 */
public final class MessageRouter2 implements ExtractorsFactory, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object delegate;
    public MessageRouter2(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            case 2:
                io.flutter.plugins.videoplayer.a.g((Messages.AndroidVideoPlayerApi) this.delegate, obj, reply);
                return;
            default:
                GeneratedAndroidWebView.WebViewHostApi.z((GeneratedAndroidWebView.WebViewHostApi) this.delegate, obj, reply);
                return;
        }
    }

    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorFactoryKt.experimentalSetTextTrackTranscodingEnabled(this, z);
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return ExtractorFactoryKt.createExtractors(this, uri, responseHeaders);
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.setSubtitleParserFactory(this, factory);
    }

    @Override
    public final Extractor[] createExtractors() {
        return TsExtractor.a((SubtitleParser.Factory) this.delegate);
    }
}
