/*
 * Puts several unrelated callbacks in one class, so one instance can serve as an extractor
 * factory, function, bundle creator, transformer, listener-set event and predicate. Only apply
 * reads kind. Kind 1 passes its argument, cast to wl, to b.B. Every other kind serialises a
 * Crashlytics report to UTF-8 JSON bytes. All other methods ignore kind, so the seven shared
 * instances behave the same there.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.Ac3Extractor;

import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;

import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * Shared callback instances; {@code kind} selects the behaviour of {@link #apply(Object)}.
 */
public final class IndexedCallbacks
        implements ExtractorsFactory, Function,
        com.applovin.impl.r2.a, ListenerSet.Event, Bundleable.Creator, Transformer, Predicate {
    public final static IndexedCallbacks KIND_0 = new IndexedCallbacks(0);
    public final static IndexedCallbacks KIND_1 = new IndexedCallbacks(1);
    public final static IndexedCallbacks KIND_2 = new IndexedCallbacks(2);
    public final static IndexedCallbacks KIND_3 = new IndexedCallbacks(3);
    public final static IndexedCallbacks KIND_4 = new IndexedCallbacks(4);
    public final static IndexedCallbacks KIND_5 = new IndexedCallbacks(5);
    public final static IndexedCallbacks KIND_6 = new IndexedCallbacks(6);

    public final int kind;

    public IndexedCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object o) {
        // The argument is cast to DeepLinkResult, and the test passes only when isContacts is
        // true; any other type throws ClassCastException.
        return ((DeepLinkResult) o).isContacts();
    }

    @Override
    public com.applovin.impl.r2 a(Bundle bundle) {
        // Hands the bundle straight to vd.b; kind is not used.
        return com.applovin.impl.vd.b(bundle);
    }

    @Override
    public Object apply(Object event) {
        switch (kind) {
            case 1: {
                return com.applovin.impl.sdk.ad.b.B((com.applovin.impl.wl) event);
            }
            default: {
                // A new transform object is created on each call. An argument that is not a
                // CrashlyticsReport throws ClassCastException.
                return new com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform().reportToJson((CrashlyticsReport) event).getBytes(java.nio.charset.Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call returns a new one-element array holding an AC-3 extractor.
        return new Extractor[]{new Ac3Extractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // These ExtractorsFactory overloads are the interface's default implementations.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(enabled);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilds a track group from the bundle through TrackGroup's own creator.
        return TrackGroup.CREATOR.fromBundle(bundle);
    }

    /**
     * As a listener-set event, this casts each listener to Player.Listener and reports that the
     * first frame was rendered.
     */
    @Override
    public void invoke(Object listener) {
        ((Player.Listener) listener).onRenderedFirstFrame();
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

}
