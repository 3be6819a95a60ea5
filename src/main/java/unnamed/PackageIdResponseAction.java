/*
 * Handles the arrival of a package id for a pending request. It logs the response, then, holding
 * the repository's lock, hands the id to the waiting Single emitter only when the request id
 * matches the repository's pending one and the session is active.
 */
package unnamed;

import android.text.TextUtils;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;

public final class PackageIdResponseAction implements Action {
    public final PackageRepository presenter;
    public final String packageId;
    public final String requestId;


    public PackageIdResponseAction(PackageRepository packageRepository, String packageId, String requestId) {
        this.presenter = packageRepository;
        this.packageId = packageId;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        PackageRepository packageRepository = this.presenter;
        String packageId = this.packageId;
        String requestId = this.requestId;
        // The event is logged for every response, before the match check and outside the lock.
        packageRepository.tracker.logEventWithAttribute("IAC S Response Received", "package_id", packageId, Tracker.TrackingType.OTHER);
        synchronized (packageRepository) {
            // An empty or mismatched id, or an inactive session, leaves the pending request and
            // its emitter in place.
            if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(packageRepository.pendingRequestId) && packageRepository.pendingRequestId.equals(requestId) && packageRepository.sessionManager.isSessionActive()) {
                WeakReference<SingleEmitter<String>> weakReference = packageRepository.pendingEmitter;
                if (weakReference != null) {
                    SingleEmitter<String> singleEmitter = weakReference.get();
                    // The emitter is held weakly. If it was collected or disposed, the id is
                    // dropped, but the pending state is still cleared below.
                    if (singleEmitter != null && !singleEmitter.isDisposed()) {
                        singleEmitter.onSuccess(packageId);
                    }
                    packageRepository.pendingEmitter.clear();
                    packageRepository.pendingEmitter = null;
                }
                packageRepository.pendingRequestId = null;
            }
            return;
        }
    }

}
