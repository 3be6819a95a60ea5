/*
 * Stateless adapter whose methods each serve one callback type. It provides a predicate that keeps
 * DisplayDetails items with a conversation id, and extractor factories that defer to TsExtractor
 * and MediaParserExtractorAdapter. It also has a bundle creator that rebuilds
 * TrackSelectionParameters and a WebView client reply hook. Two static helpers sit alongside: one
 * starts a fragment transaction with custom animations, the other appends to a StringBuilder and
 * returns its text.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaParserExtractorAdapter;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * Has no fields, so the six shared instances behave the same. Each serves whichever of the
 * implemented callback interfaces it is passed to. (The AppLovin SDK's own lambda that the shrinker
 * had merged in here, an androidx Function over its internal classes, stays with the served SDK.)
 */
public final class SharedAdapter implements ProgressiveMediaExtractor.Factory, Predicate, ExtractorsFactory, Bundleable.Creator, GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {

    public static final SharedAdapter primaryInstance = new SharedAdapter();

    public static final SharedAdapter secondaryInstance = new SharedAdapter();

    public static final SharedAdapter tertiaryInstance = new SharedAdapter();

    public static final SharedAdapter quaternaryInstance = new SharedAdapter();

    public static final SharedAdapter quinaryInstance = new SharedAdapter();

    public static final SharedAdapter senaryInstance = new SharedAdapter();

    @Override
    public boolean test(Object item) {
        // The cast means the predicate suits only streams of DisplayDetails; any other item type
        // throws ClassCastException.
        DisplayDetails details = (DisplayDetails) item;
        return details.hasConversationId();
    }

    public static FragmentTransaction beginTransactionWithAnimations(BaseActivity activity, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The four animation resource ids cover enter and exit plus the matching pair used on
        // back-stack pop; the transaction is returned without being committed.
        return ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    /**
     * Example: a builder holding "a", value true and ',' gives "atrue,"; the builder also keeps
     * the added text.
     */
    public static String appendAndGet(StringBuilder builder, boolean value, char c) {
        builder.append(value);
        builder.append(c);
        return builder.toString();
    }

    @Override
    public Extractor[] createExtractors() {
        // Returns what TsExtractor's factory builds, whichever shared instance is called.
        return TsExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Passes this adapter to the helper as the factory.
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return MediaParserExtractorAdapter.FACTORY.createProgressiveMediaExtractor(playerId);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return TrackSelectionParameters.fromBundle(bundle);
    }

    @Override
    public void reply(Object reply) {
        // A Void value can only be null, so the cast only checks the type before passing it on.
        Void unused = (Void) reply;
        WebViewClientHostApiImpl.WebViewClientImpl.b(unused);
    }
}
