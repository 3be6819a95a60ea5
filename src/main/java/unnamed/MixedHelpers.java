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

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Stateless, so the five static instances behave identically and differ only in name. (Two AppLovin
 * SDK lambdas, a bundle reader and an extractors factory, that the shrinker had merged in here stay
 * with the served library.)
 */
public final class MixedHelpers implements Provider,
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
    public static String buildString(Object provider,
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
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // As the decoder's NO_FRAMES_PREDICATE: no frame is decoded.
        return false;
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
