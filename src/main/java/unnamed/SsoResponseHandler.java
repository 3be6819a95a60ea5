/*
 * Maps an SSO token response to the result of the worker that requested it, broadcasting the token
 * to the requesting app only when every check passes. The worker must still be running, the
 * request must still be pending, the target app must be installed and its signing-certificate hash
 * must equal `signature`. Every path returns `Result.success()`, so a skipped or failed send is
 * never retried.
 */
package unnamed;

import android.content.Intent;

import androidx.work.ListenableWorker;

import com.obnezo.app.sso.RWorker;
import com.obnezo.auth.internal.AuthModifyingApi;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Function;

public final class SsoResponseHandler implements Function {
    public final RWorker worker;
    public final String requestId;
    public final String signature;

    @Override
    public final Object apply(Object obj) {
        RWorker worker = this.worker;
        String requestId = this.requestId;
        String signature = this.signature;
        AuthModifyingApi.SSOResponse response = (AuthModifyingApi.SSOResponse) obj;
        ListenableWorker.Result result;
        if (worker.isStopped()) {
            result = ListenableWorker.Result.success();
        } else if (!worker.ssoTokenStore.isPending(requestId)) {
            result = ListenableWorker.Result.success();
        } else if (!AppUtils2.isPackageInstalled(worker.appContext, response.applicationId)) {
            result = ListenableWorker.Result.success();
        } else if (!signature.equals(AppUtils2.getSigningCertHash(worker.appContext, response.applicationId))) {
            // only answer apps whose signature matches the requester
            result = ListenableWorker.Result.success();
        } else {
            Intent intent = new Intent();
            intent.putExtra("c", "s");
            intent.putExtra("d", requestId);
            intent.putExtra("e", "net.synovo.um.android.bossrevapp");
            intent.putExtra("g", response.token);
            intent.setAction(IntentActions.ssoResponse());
            // Setting the package limits the broadcast to the requesting app.
            intent.setPackage(response.applicationId);
            if (AppUtils2.sendBroadcastToReceivers(worker.appContext, intent)) {
                // Tracked only when sendBroadcastToReceivers reports that the broadcast went out.
                worker.tracker.track("IAC T Response Sent", Tracker.TrackingType.OTHER);
            }
            // Success is returned whether or not the broadcast was delivered.
            result = ListenableWorker.Result.success();
        }
        return result;
    }

    public SsoResponseHandler(RWorker worker, String requestId, String signature) {
        this.worker = worker;
        this.requestId = requestId;
        this.signature = signature;
    }
}
