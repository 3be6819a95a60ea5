/*
 * One class serves several callback interfaces, with kind choosing the predicate behaviour. As an
 * RxJava Predicate it passes lists that are not empty, or, for kind 2, DisplayDetails that are not
 * groups. The other interface methods ignore kind: extractor creation delegates to the AC4
 * factory, invoke returns its input unchanged, and reply accepts a Void reply.
 */
package unnamed;

import android.net.Uri;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.Map;

public final
class NonEmptyPredicate implements DoubleFunction, ExtractorsFactory, Predicate,
        GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {

    public static final NonEmptyPredicate notEmptyList = new NonEmptyPredicate(0);
    public static final NonEmptyPredicate notEmptyItem = new NonEmptyPredicate(1);
    /**
     * Kind 2 is the only one that tests isGroup; kinds 0, 1, 3 and 4 all test whether a list is
     * empty.
     */
    public static final NonEmptyPredicate listFlag = new NonEmptyPredicate(2);
    public static final NonEmptyPredicate listFlag2 = new NonEmptyPredicate(3);
    public static final NonEmptyPredicate listFlag3 = new NonEmptyPredicate(4);

    public final int kind;

    public NonEmptyPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object t) {
        boolean result;
        // The argument's type must match kind or the cast throws ClassCastException; the result is
        // negated, so an empty list or a group yields false.
        switch (kind) {
            case 2:
                result = ((DisplayDetails) t).isGroup();
                break;
            default:
                result = ((List) t).isEmpty();
                break;
        }
        return !result;
    }

    @Override
    public Extractor[] createExtractors() {
        return Ac4Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri-and-headers variant falls back to the ExtractorsFactory default implementation.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public double invoke(double value) {
        // Rgb.g: Rgb's DoubleIdentity transfer function
        return value;
    }

    @Override
    public void reply(Object reply) {
        // The reply is cast to Void, so only a null reply passes the cast.
        WebViewClientHostApiImpl.WebViewClientImpl.f((Void) reply);
    }
}
