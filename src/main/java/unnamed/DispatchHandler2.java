/*
 * Implements several single-method callback interfaces in one class, with behaviour picked by the
 * kind number fixed at construction. Shared static instances exist for kinds 0 to 7. test, accept
 * and reply each branch on kind, while getInterpolation and processRegistrar ignore it.
 */
package unnamed;

import android.text.TextUtils;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import io.flutter.plugins.webviewflutter.DownloadListenerHostApiImpl;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientFlutterApiImpl;
import io.reactivex.functions.Predicate;

import java.util.List;

public final class DispatchHandler2 implements Interpolator,Consumer,com.google.android.exoplayer2.util.Consumer,ComponentRegistrarProcessor,Predicate,GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply,GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply
{
    public static final DispatchHandler2 DEFAULT_HANDLER;
    public static final DispatchHandler2 DRM_KEYS_LOADED_HANDLER;
    public static final DispatchHandler2 HANDLER_SIX;
    /**
     * Values outside a method's listed cases take that method's default branch.
     */
    public final int kind;
    public static final DispatchHandler2 HANDLER_TWO,HANDLER_THREE,EMPTY_TEXT_CHECKER,HANDLER_FIVE,HANDLER_SEVEN;

    public DispatchHandler2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object obj) {
        // Kind 4 keeps CallingRateInfo objects with a non-empty name. Every other kind casts to
        // DisplayDetails and keeps blocked ones, so an object of the wrong type throws
        // ClassCastException.
        switch(this.kind) {
            case 4:
                return !TextUtils.isEmpty(((CallingRateInfo) obj).name);
            default:
                return ((DisplayDetails) obj).isBlocked();
        }
    }

    @Override
    public float getInterpolation(float input) {
        // Transition.b: one of Transition.getInterpolator's eased curves (taken as EASE_IN = 1)
        return Transition.getInterpolator(1, null).getInterpolation(input);
    }

    static
    {
        DEFAULT_HANDLER = new DispatchHandler2(0);
        HANDLER_TWO = new DispatchHandler2(2);
        HANDLER_THREE = new DispatchHandler2(3);
        // Kind 1 is the only accept branch that calls drmKeysLoaded.
        DRM_KEYS_LOADED_HANDLER = new DispatchHandler2(1);
        EMPTY_TEXT_CHECKER = new DispatchHandler2(4);
        HANDLER_FIVE = new DispatchHandler2(5);
        HANDLER_SIX = new DispatchHandler2(6);
        HANDLER_SEVEN = new DispatchHandler2(7);
    }

    @Override
    public void accept(Object obj) {
        // Kind 1 casts to the media3 dispatcher. Every other kind casts to the ExoPlayer 2
        // dispatcher and calls drmKeysRemoved.
        switch(this.kind) {
            case 1:
                ((DrmSessionEventListener.EventDispatcher)obj).drmKeysLoaded();
                return;
            default:
                ((com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher)obj).drmKeysRemoved();
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged.
        return componentRegistrar.getComponents();
    }
    @Override
    public void reply(Object obj) {
        // Kind 6 hands the reply to the download listener callback, and every other kind to the
        // web chrome client callback, each cast to Void.
        switch(this.kind) {
            case 6:
                DownloadListenerHostApiImpl.DownloadListenerImpl.a((Void)obj);
                return;
            default:
                WebChromeClientFlutterApiImpl.l((Void)obj);
        }
    }
    
}
