/*
 * Stateless class serving three unrelated callback interfaces: an ExoPlayer extractors factory
 * that offers only a WAV extractor, a Tink supplier of AES-SIV parameters, and a Flutter webview
 * reply handler. The three static instances are separate objects that behave the same.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.crypto.tink.daead.AesSivParameters;
import com.google.crypto.tink.internal.TinkBugException;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

import java.util.Map;

public final class ExtractorFactoryHolder implements ExtractorsFactory, TinkBugException.ThrowingSupplier,
        GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final ExtractorFactoryHolder INSTANCE = new ExtractorFactoryHolder();
    public static final ExtractorFactoryHolder INSTANCE_2 = new ExtractorFactoryHolder();
    public static final ExtractorFactoryHolder INSTANCE_1 = new ExtractorFactoryHolder();

    /**
     * AES-SIV takes a 64-byte key, split into two AES-256 keys, and the TINK variant prefixes each
     * ciphertext with the key id.
     */
    @Override // com.google.crypto.tink.internal.TinkBugException.ThrowingSupplier
    public Object get() throws java.security.GeneralSecurityException {
        // What Tink builds for its predefined AES256_SIV parameters.
        return AesSivParameters.builder().setKeySizeBytes(64).setVariant(AesSivParameters.Variant.TINK).build();
    }

    /**
     * Void has no instances, so the cast succeeds only when the reply is null; any other value
     * throws ClassCastException.
     */
    @Override // io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewClientFlutterApi.Reply
    public void reply(Object obj) {
        WebViewClientHostApiImpl.WebViewClientImpl.e((Void) obj);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        // Each call returns a fresh array and a fresh WavExtractor, so callers never share
        // extractor state.
        return new Extractor[] {new WavExtractor()};
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsHelper.createExtractors(this, uri, map);
    }
}
