/*
 * Mixed static helpers plus two shared instances, one used as an ExoPlayer Bundleable creator and
 * one as a web view reply callback; both instance methods only forward their calls.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Player;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;

public final class MiscHelper implements Bundleable.Creator, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {

    public static final MiscHelper creator = new MiscHelper();

    public static final MiscHelper replyCallback = new MiscHelper();

    public static View inflateView(ViewGroup viewGroup, int layoutResId, ViewGroup rootView, boolean attachToRoot) {
        // The context comes from viewGroup, while the view is inflated against rootView, which may
        // be a different parent.
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, rootView, attachToRoot);
    }

    public static String joinUriString(String string, Uri uri) {
        // A null argument on either side appears as the text null in the result.
        return string + uri;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        return Player.Commands.CREATOR.fromBundle(bundle);
    }

    @Override
    public final void reply(Object object) {
        WebChromeClientHostApiImpl.WebChromeClientImpl.k((Void) object);
    }
}
