/*
 * Also holds static helpers. These start a Compose path with one relative line, inflate a data
 * binding, and append three strings to a builder. As an ExoPlayer factory it yields AMR
 * extractors, as a Bundleable creator it rebuilds Timeline.Window objects, and as a Flutter
 * WebView reply it forwards the Void result.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;

import java.util.Map;

/**
 * One stateless object serving unrelated factory and callback interfaces. Each override only
 * forwards to a helper. (The AppLovin SDK's own extractor factory that the shrinker had merged in
 * here stays with the served SDK.)
 */
public final class StringFormatUtil implements ExtractorsFactory,
        GeneratedAndroidWebView.WebViewFlutterApi.Reply,
        Bundleable.Creator {

    /**
     * Four distinct instances with identical behavior; none holds state, so any one can stand in
     * for another.
     */
    public static final StringFormatUtil INSTANCE = new StringFormatUtil();
    public static final StringFormatUtil INSTANCE_ALT = new StringFormatUtil();
    public static final StringFormatUtil INSTANCE_THIRD = new StringFormatUtil();
    public static final StringFormatUtil INSTANCE_FOURTH = new StringFormatUtil();

    /**
     * For example, (1, 2, 3, 4) starts at (1, 2) and draws a line to (4, 6).
     */
    public static PathBuilder startRelativeLine(float x, float y, float dx, float dy) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        builder.lineToRelative(dx, dy);
        return builder;
    }

    /**
     * The inflater comes from parent's context, while root and attachToRoot pass through
     * unchanged, so parent and root may differ.
     */
    public static ViewDataBinding inflateBinding(ViewGroup parent, int layoutId, ViewGroup root,
            boolean attachToRoot) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, root, attachToRoot);
    }

    /**
     * Appends to the caller's builder and returns its whole contents: a builder holding "a" plus
     * "b", "c", "d" returns "abcd".
     */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    @Override
    public Extractor[] createExtractors() {
        return AmrExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and headers go to a helper together with this factory.
        return ExtractorsHelper.createExtractors(this, uri, map);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        return Timeline.Window.CREATOR.fromBundle(bundle);
    }

    @Override
    public void reply(Object obj) {
        WebViewClientFlutterApiImpl.l((Void) obj);
    }
}
