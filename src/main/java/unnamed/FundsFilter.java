/*
 * One class that serves as several unrelated callbacks, with shared instances VARIANT_0 to
 * VARIANT_4 told apart only by variant. Only test reads the variant: with variant 2 it accepts an
 * InitTopUp that is not an InitTopUpEmpty, and with any other variant it accepts a CallingRates
 * that is not empty, which fits its use as an rx Predicate filter. The extractor methods delegate
 * to ExtractorsHelper, fromBundle rebuilds a Timeline.Period, and reply forwards to
 * WebViewClientFlutterApiImpl.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.app.payment.common.response.InitTopUp;
import com.obnezo.app.payment.common.response.InitTopUpEmpty;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;
import io.reactivex.functions.Predicate;

import java.util.Map;

public final class FundsFilter implements Bundleable.Creator, ExtractorsFactory, Predicate, GeneratedAndroidWebView.WebViewFlutterApi.Reply {
    public static final FundsFilter VARIANT_0 = new FundsFilter(0);
    public static final FundsFilter VARIANT_1 = new FundsFilter(1);
    public static final FundsFilter VARIANT_3 = new FundsFilter(3);
    public static final FundsFilter VARIANT_4 = new FundsFilter(4);
    public static final FundsFilter VARIANT_2 = new FundsFilter(2);

    public final int variant;
    public FundsFilter(int i) {
        this.variant = i;
    }

    @Override
    public Extractor[] createExtractors() {
        return ExtractorsHelper.emptyExtractors();
    }

    @Override
    public boolean test(Object obj) {
        boolean z;
        switch (this.variant) {
            case 2:
                // With variant 2 the object must be an InitTopUp or the cast throws; a null makes
                // instanceof false, so test returns true.
                z = ((InitTopUp) obj) instanceof InitTopUpEmpty;
                break;
            default:
                // Example: an empty CallingRates makes z true, so test returns false; a null
                // object throws NullPointerException here.
                z = ((CallingRates) obj).isEmpty();
                break;
        }
        return !z;
    }

    @Override
    public Extractor[] createExtractors(Uri uri,  Map map) {
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return Timeline.Period.a(bundle);
    }

    @Override
    public void reply(Object obj) {
        WebViewClientFlutterApiImpl.p((Void) obj);
    }
}
