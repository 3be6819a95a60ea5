/*
 * Bundles four unrelated callbacks in one stateless class: an RxJava error mapper, a media3
 * extractors factory, an exoplayer2 bundle creator and a player listener event. The class has no
 * fields, so the four static instances behave identically and each can serve any of the roles.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PsExtractor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Map;

public final class PlayerAdapterFactory implements ListenerSet.Event, ExtractorsFactory, Bundleable.Creator, Function {
    public static final PlayerAdapterFactory RENDER_EVENT_INSTANCE = new PlayerAdapterFactory();
    public static final PlayerAdapterFactory EXTRACTORS_FACTORY_INSTANCE = new PlayerAdapterFactory();
    public static final PlayerAdapterFactory BUNDLE_CREATOR_INSTANCE = new PlayerAdapterFactory();
    public static final PlayerAdapterFactory ERROR_HANDLER_INSTANCE = new PlayerAdapterFactory();

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Throwable throwable = (Throwable) obj;
        return Observable.just(new InviteFriendState());
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Returns the array from PsExtractor.a() as is; the Uri overload below goes through
        // ExtractorFactoryKt instead.
        return PsExtractor.a();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // Hands this instance, the Uri and the response headers map to the helper and returns its
        // extractors.
        return ExtractorFactoryKt.createExtractors(this, uri, map);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorFactoryKt.experimentalSetTextTrackTranscodingEnabled(this, z);
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public final Bundleable fromBundle(Bundle bundle) {
        // Rebuilds an ad group from the Bundle through AdPlaybackState.AdGroup.a.
        return AdPlaybackState.AdGroup.a(bundle);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorFactoryKt.setSubtitleParserFactory(this, factory);
    }
}
