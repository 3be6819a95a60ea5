/*
 * Implements seven unrelated callback interfaces in one stateless class, each method delegating or
 * adapting to a library call. The seven constants are separate instances that differ only in name.
 * Every instance carries every method, so the constant picked for a role documents intent but does
 * not change behavior.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.util.Pair;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.payment.common.response.CallingRateConfigResponse;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import java.util.Map;

/**
 * Shared stateless implementations of several callback interfaces.
 */
public final class SharedFunctions implements CacheKeyFactory, Bundleable.Creator, ExtractorsFactory, Predicate,
        SplashScreen.KeepOnScreenCondition, BiFunction, GeneratedAndroidWebView.WebViewClientFlutterApi.Reply {
    public static final SharedFunctions CACHE_KEY_FACTORY = new SharedFunctions();
    public static final SharedFunctions DEVICE_INFO_CREATOR = new SharedFunctions();
    public static final SharedFunctions EXTRACTORS_FACTORY = new SharedFunctions();
    public static final SharedFunctions VISIBLE_FILTER = new SharedFunctions();
    public static final SharedFunctions KEEP_ON_SCREEN_CONDITION = new SharedFunctions();
    public static final SharedFunctions RATE_CONFIG_COMBINER = new SharedFunctions();
    public static final SharedFunctions WEB_VIEW_REPLY = new SharedFunctions();

    @Override
    public Object apply(Object first, Object second) {
        // Mismatched inputs throw ClassCastException here. The pair puts the Integer first and the
        // response second, the reverse of the argument order.
        CallingRateConfigResponse response = (CallingRateConfigResponse) first;
        Integer integer = (Integer) second;
        return new Pair<>(integer, response);
    }

    @Override
    public String buildCacheKey(DataSpec spec) {
        return CacheKeyFactory.DEFAULT.buildCacheKey(spec);
    }

    @Override
    public boolean test(Object item) {
        // Passes only items whose isHidden is false; any item that is not a DisplayDetails fails
        // the cast.
        return !((DisplayDetails) item).isHidden();
    }

    public static void joinAndSend(String first, String second, String target) {
        // The two strings are joined with no separator, so ("ab", "cd", t) passes t first and
        // "abcd" second.
        com.applovin.impl.rc.d(target, first + second);
    }

    @Override
    public Extractor[] createExtractors() {
        // A new array holding a new AdtsExtractor is built on each call, so callers never share
        // extractor instances.
        return new Extractor[] {new AdtsExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // URI-based creation goes through the interface's default with this factory.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilds the value through DeviceInfo.CREATOR, so the result is a DeviceInfo.
        return DeviceInfo.CREATOR.fromBundle(bundle);
    }

    @Override
    public void reply(Object result) {
        // Casts the result to Void before forwarding, so a reply of any other type fails the cast.
        WebViewClientHostApiImpl.WebViewClientImpl.d((Void) result);
    }

    @Override
    public boolean shouldKeepOnScreen() {
        int state = LaunchActivity.launchState;
        return false;
    }
}
