/*
 * Object that implements several library callback interfaces and has no instance fields, each
 * method forwarding to library code. As an ExtractorsFactory it returns the fragmented-MP4
 * extractor set. As an HLS factory it hands chunks to the MediaParser-based extractor. As a
 * DoubleFunction it applies a colour-space transfer function, and as a Tink supplier it returns a
 * predefined AEAD parameter set. As a WebView reply it passes the value to
 * WebViewClientCompatImpl.c.
 */
package unnamed;

import android.net.Uri;

import androidx.compose.ui.graphics.colorspace.ColorSpaces;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.media3.common.Format;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.hls.HlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.SubtitleParser;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.crypto.tink.aead.PredefinedAeadParameters;
import com.google.crypto.tink.internal.TinkBugException;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ExtractorFactoryHub
implements DoubleFunction,
HlsExtractorFactory,
ExtractorsFactory,
TinkBugException.ThrowingSupplier,
GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final ExtractorFactoryHub FIRST;
    public static final ExtractorFactoryHub SECOND;
    public static final ExtractorFactoryHub THIRD;
    public static final ExtractorFactoryHub FOURTH;
    public static final ExtractorFactoryHub FIFTH;

    /**
     * The optional HLS factory methods use the interface's defaults.
     */
    @Override
    public HlsExtractorFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return HlsExtractorFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public void reply(Object object) {
        // Any non-null value that is not a Void throws ClassCastException here.
        WebViewClientHostApiImpl.WebViewClientCompatImpl.c((Void)object);
    }

    public static Object getFromEnd(List list, int n) {
        // Counts from the end starting at 1: n = 1 gives the last element, and n of 0 or above the
        // size throws IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    @Override
    public HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean bl) {
        return HlsExtractorFactory.super.experimentalParseSubtitlesDuringExtraction(bl);
    }

    @Override
    public Extractor[] createExtractors() {
        return FragmentedMp4Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public double invoke(double d2) {
        // ColorSpaces.a: the extended sRGB colour space's OETF
        return ColorSpaces.INSTANCE.getExtendedSrgb().getOetf().invoke(d2);
    }

    @Override
    public Format getOutputTextFormat(Format format) {
        return HlsExtractorFactory.super.getOutputTextFormat(format);
    }

    @Override
    public Object get() {
        // PredefinedAeadParameters.c: one of the predefined parameter sets (taken as AES128_EAX)
        return PredefinedAeadParameters.AES128_EAX;
    }

    @Override
    public HlsMediaChunkExtractor createExtractor(Uri uri, Format format, List list, TimestampAdjuster timestampAdjuster, Map map, ExtractorInput extractorInput, PlayerId playerId) throws IOException {
        // All arguments are passed through unchanged to the MediaParser-based factory.
        return MediaParserHlsMediaChunkExtractor.FACTORY.createExtractor(uri, format, list, timestampAdjuster, map, extractorInput, playerId);
    }

    static {
        // Five separate instances that behave alike; since equals is not overridden, they differ
        // only by reference.
        FIRST = new ExtractorFactoryHub();
        SECOND = new ExtractorFactoryHub();
        THIRD = new ExtractorFactoryHub();
        FOURTH = new ExtractorFactoryHub();
        FIFTH = new ExtractorFactoryHub();
    }
}
