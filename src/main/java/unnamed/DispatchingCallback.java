/*
 * Handles several unrelated callbacks in one class: accepting a SIP call and flushing its queued
 * signaling messages, handling a location-permission result for a map screen, forwarding an
 * activity result to a Kotlin function, routing Flutter message-channel calls and supplying the
 * minimum fling velocity. subscribe and get ignore kind and each cast target to a single type,
 * while onActivityResult and onMessage branch on it. Every method works only through target, so
 * the object passed to the constructor must match the interface method that will be called.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.ViewConfiguration;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;
import androidx.core.util.Supplier;

import com.google.android.gms.common.api.GoogleApiClient;
import com.zoho.livechat.android.utils.MobilistenUtil;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import net.synovo.um.android.bossrevapp.R;

/**
 * One class serves several callback interfaces. The kind field picks the branch where a method
 * handles more than one target type, and target is cast to whatever that branch expects. A kind
 * that does not match its target fails with a ClassCastException. (An AppLovin SDK lambda, a Kochava
 * tracker job lambda and two media3 listener lambdas that the shrinker had merged in here stay with
 * their SDKs.)
 */
public final class DispatchingCallback implements ActivityResultCallback, Supplier,
        ContactListener, BasicMessageChannel.MessageHandler {
    public final int kind;
    public final Object target;

    public DispatchingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(Emitter event) {
        // Calls connect() first. Only on success is the acceptance logged and the pending queue
        // drained, but the emitter is completed either way.
        SipCallingClient sipCallingClient = (SipCallingClient) this.target;
        boolean bConnect = sipCallingClient.connect();
        if (bConnect) {
            sipCallingClient.detailedCallLog.addDetailedLog(true, "SipCallingClient", "acceptCall", "success");
            CallSignalingController callSignalingController = sipCallingClient.eventSender;
            String callId = sipCallingClient.call.id;
            // Flush messages that were queued for this call before it was accepted.
            synchronized (callSignalingController.pendingMessages) {
                if (callSignalingController.pendingMessages.get(callId) != null) {
                    Iterator it = callSignalingController.pendingMessages.get(callId).iterator();
                    while (it.hasNext()) {
                        // handleIncomingMessage runs while the pendingMessages lock is held, so
                        // other code synchronized on that map waits until the flush ends. The
                        // entry is then removed so the same messages are not replayed.
                        callSignalingController.handleIncomingMessage((String) it.next());
                    }
                    callSignalingController.pendingMessages.remove(callId);
                }
            }
        }
        ((CallActions.LogoutCallback) event).complete();
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0:
                // ActivityResultCallerKt.a: the callback lambda of registerForActivityResult(contract, input, ...)
                ((Function1) this.target).invoke(obj);
                break;
            default:
                // In the default branch, obj is the map from permission name to grant result, and
                // granting either fine or coarse location counts as permission.
                Map map = (Map) obj;
                int requestCode = MapPresenter.REQUEST_CODE;
                MapPresenter mapPresenter = (MapPresenter) this.target;
                Objects.requireNonNull(mapPresenter);
                Boolean bool = Boolean.TRUE;
                if (bool.equals(map.get("android.permission.ACCESS_FINE_LOCATION")) || bool.equals(map.get("android.permission.ACCESS_COARSE_LOCATION"))) {
                    // With permission, the client is built when none exists, connected when it is
                    // disconnected, or onConnected(null) is called directly when it is already
                    // connected.
                    GoogleApiClient googleApiClient = mapPresenter.googleApiClient;
                    if (googleApiClient == null) {
                        mapPresenter.buildGoogleApiClient();
                    } else if (!googleApiClient.isConnected()) {
                        mapPresenter.googleApiClient.connect();
                    } else {
                        mapPresenter.onConnected(null);
                    }
                } else if (mapPresenter.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                    MobilistenUtil.e(mapPresenter.getResources().getString(R.string.livechat_permission_locationdenied), 0);
                } else {
                    try {
                        PackageManager packageManager = mapPresenter.getContext().getPackageManager();
                        PermissionDialogs.showSettingsDialog(mapPresenter.getActivity(),
                                305, String.format(mapPresenter.getResources().getString(R.string.livechat_permission_location),
                                        packageManager.getApplicationLabel(packageManager.getApplicationInfo(mapPresenter.getContext().getPackageName(), 0)).toString()));
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                        // A failed lookup of the app's own package becomes an unchecked
                        // RuntimeException.
                        throw new RuntimeException(e);
                    }
                }
                break;
        }
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            case 8:
                // kind 8 routes the message to the SharedPreferencesAsyncApi handler, and any
                // other kind goes to the WebViewHostApi handler; each answers through reply.
                SharedPreferencesAsyncApi.Companion.l((SharedPreferencesAsyncApi) this.target, obj,
                        reply);
                break;
            default:
                GeneratedAndroidWebView.WebViewHostApi.j((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                break;
        }
    }

    @Override
    public Object get() {
        // Returns the scaled minimum fling velocity, in pixels per second, boxed as an Integer.
        return ((ViewConfiguration) this.target).getScaledMinimumFlingVelocity();
    }
}
