package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.gms.tasks.Task;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPluginException;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.reactivex.functions.Predicate;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Stateless, so the five static instances behave identically and differ only in name.
 */
public final class MixedHelpers implements HttpClientProvider, com.applovin.impl.r2.a,
        com.applovin.impl.t8,
        Id3Decoder.FramePredicate,
        Predicate {

    public static final MixedHelpers bundleConverter = new MixedHelpers();
    public static final MixedHelpers uriSourceFactory = new MixedHelpers();
    public static final MixedHelpers predicateTester = new MixedHelpers();
    public static final MixedHelpers framePredicate = new MixedHelpers();
    public static final MixedHelpers clientFactory = new MixedHelpers();

    /**
     * Appends provider, country code and number with no separator. Any prior content of sb stays,
     * and sb is left modified.
     */
    public static String buildString(ProviderSource provider,
                                     StringBuilder sb,
                                     String countryCode,
                                     String number) {
        sb.append(provider.toString());
        sb.append(countryCode);
        sb.append(number);
        return sb.toString();
    }

    public static void setTextColorRes(TextView textView, int colorRes) {
        textView.setTextColor(ThemeUtils.resolveColor(textView.getContext(), colorRes));
    }

    public static void replyWithError(Task task, GeneratedAndroidFirebaseAuth.Result callback) {
        // Converts the task's exception into the plugin error passed to the callback.
        callback.error(FlutterFirebaseAuthPluginException.parserExceptionToFlutter(task.getException()));
    }

    @Override
    public com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.qa.d(bundle);
    }

    @Override
    public com.applovin.impl.p8[] a(Uri uri, Map map) {
        return MediaExtractorFactories.createExtractorsFor(this, uri, map);
    }

    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        return Id3Decoder.a(majorVersion, id0, id1, id2, id3);
    }

    @Override
    public com.applovin.impl.p8[] a() {
        return MediaExtractorFactories.emptyExtractors();
    }

    @Override
    public Object get() {
        // Every call builds a new OkHttpClient with its own connection pool and dispatcher.
        return new OkHttpClient();
    }

    @Override
    public boolean test(Object registered) {
        // Unboxes the argument, so a null or non-Boolean value throws.
        return (Boolean) registered;
    }
}
