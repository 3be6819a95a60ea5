/*
 * Runs as an RxJava Action. It logs that a request arrived, replies to the requesting package only
 * if every guard passes, and logs a second event when sendBroadcastToReceivers reports success.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.functions.Action;

/**
 * Answers an inter-app request from another package with a broadcast to that package.
 */
public final class IacRequestAction implements Action {
    public final PackageRepository owner;
    public final String packageId;
    public final String payload;

    public IacRequestAction(PackageRepository packageVerificationJobService, String packageId, String payload) {
        this.owner = packageVerificationJobService;
        this.packageId = packageId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        PackageRepository owner = this.owner;
        String packageId = this.packageId;
        String payload = this.payload;
        TrackingManager tracker = owner.tracker;
        Tracker.TrackingType type = Tracker.TrackingType.OTHER;
        // Tracked before any check, so requests that are rejected below are still counted.
        tracker.track("IAC S Request Received", "package_id", packageId, type);
        // Replies only when the payload and package id are non-empty, no request is already
        // pending on the repository, the package passes isTrustedPackage and a session is active.
        // Failing any of these drops the request without logging a response.
        if (!TextUtils.isEmpty(payload) && TextUtils.isEmpty(owner.pendingRequestId) && !TextUtils.isEmpty(packageId)
                && AppUtils2.isTrustedPackage(owner.context, packageId) && owner.sessionManager.isSessionActive()) {
            Intent intent = new Intent();
            intent.putExtra("c", "q");
            intent.putExtra("d", payload);
            intent.putExtra("e", "com.example.messenger");
            intent.setAction(IntentActions.responseAction());
            // setPackage restricts delivery of the broadcast to the requesting package.
            intent.setPackage(packageId);
            if (AppUtils2.sendBroadcastToReceivers(owner.context, intent)) {
                owner.tracker.track("IAC S Response Sent", "package_id", packageId, type);
            }
        }
    }
}
