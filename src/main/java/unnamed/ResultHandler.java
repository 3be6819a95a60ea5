/*
 * A shared callback whose id, fixed at construction, selects both what accept does with an RxJava
 * value and what onComplete does with a Play services Task. For accept, id 0 handles a permission
 * result for ChatViewModel2, and any other id records a top-up in the payment controller's
 * tracking. For onComplete, id 0 passes an auth result and the task to a static method of
 * FlutterFirebaseAuthUser. Any other id passes a MethodChannel.Result and the task to a static
 * method of FirebaseRemoteConfigPlugin. The object passed in determines which pair of branches an
 * instance can serve.
 */
package unnamed;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.topup.TopUp;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin;
import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public final class ResultHandler implements Consumer, OnCompleteListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object what;

    public /* synthetic */ ResultHandler(Object target, int classId) {
        this.$r8$classId = classId;
        this.what = target;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                ChatViewModel2 chatViewModel2 = (ChatViewModel2) this.what;
                PermissionResult permissionResult = (PermissionResult) obj;
                // Throws NullPointerException at once when no view model was given.
                Objects.requireNonNull(chatViewModel2);
                // With no denied permissions, or none of them fine location, the chat reads the
                // location again.
                if (permissionResult.getDeniedPermissions().size() > 0) {
                    Iterator<PermissionState> it = permissionResult.getDeniedPermissions().iterator();
                    while (it.hasNext()) {
                        PermissionState next = it.next();
                        // Each denied permission is tracked before it is checked. With [CAMERA,
                        // ACCESS_FINE_LOCATION, X] denied, CAMERA and fine location are tracked,
                        // the toast shows, and X is never tracked.
                        chatViewModel2.tracker.trackPermissionDenied(next.permission);
                        if ("android.permission.ACCESS_FINE_LOCATION".equals(next.permission)) {
                            // A denied fine-location permission shows a short toast and returns
                            // without reading the location.
                            Toast.makeText(chatViewModel2.activity, R.string.gps_permission_error_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    chatViewModel2.updateLocation();
                    return;
                }
                chatViewModel2.updateLocation();
                return;
            default:
                PaymentController paymentController = (PaymentController) this.what;
                TopUp topUp = (TopUp) obj;
                // Increments a counter attribute, then stamps the current time with milliseconds
                // and a zone offset.
                paymentController.trackingManager.incrementUserAttribute("boss_share");
                paymentController.trackingManager.setBrazeAttribute("boss_share_date", AppUtils2.formatCurrentTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.$r8$classId) {
            case 0:
                FlutterFirebaseAuthUser.d((GeneratedAndroidFirebaseAuth.Result) this.what, task);
                return;
            default:
                FirebaseRemoteConfigPlugin.c((MethodChannel.Result) this.what, task);
                return;
        }
    }
}
