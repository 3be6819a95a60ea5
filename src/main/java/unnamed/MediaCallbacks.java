/*
 * A single class implementing three unrelated callback interfaces; the three static instances are
 * identical and are named for the role each is used in. As an extractor factory it supplies Ogg
 * extractors, as a bitmap decoder it delegates to BitmapFactoryImageDecoder.Factory, and as a web
 * view reply it forwards the reply object.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.media3.exoplayer.image.BitmapFactoryImageDecoder;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

import java.util.Map;

public final class MediaCallbacks implements
        BitmapFactoryImageDecoder.BitmapDecoder,
        ExtractorsFactory,
        GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {

    public static final MediaCallbacks bitmapDecoder = new MediaCallbacks();
    public static final MediaCallbacks extractorFactory = new MediaCallbacks();
    public static final MediaCallbacks webViewReply = new MediaCallbacks();

    @Override
    public Extractor[] createExtractors() {
        return OggExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and header overload goes through ExtractorsHelper with this factory rather than
        // calling OggExtractor directly.
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public Bitmap decode(byte[] bytes, int length) {
        return BitmapFactoryImageDecoder.Factory.a(bytes, length);
    }

    @Override
    public void reply(Object reply) {
        // The reply is cast to Void, so any non-null reply fails with ClassCastException.
        WebViewClientHostApiImpl.WebViewClientCompatImpl.e((Void) reply);
    }
}
