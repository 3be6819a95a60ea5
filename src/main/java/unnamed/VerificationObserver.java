/*
 * Observer for a phone verification request that updates the owning view model. On error it logs
 * the failure, clears loading and the entered code, re-enables input and shows the error. On
 * success it opens an auth challenge when the current session demands one; otherwise it stores the
 * skip-profile result and logs success.
 */
package unnamed;

import com.obnezo.auth.internal.SessionResponse;
import com.obnezo.common.tracking.Tracker;

public class VerificationObserver extends DisposableObserverBase2 {

    public final PhoneVerificationViewModel owner;

    public VerificationObserver(PhoneVerificationViewModel phoneVerificationViewModel2) {
        super();
        this.owner = phoneVerificationViewModel2;
    }

    @Override
    public void onError(Throwable th) {
        owner.tracker.logEvent("Verification Failed", Tracker.TrackingType.OTHER);
        owner.setLoading(false);
        owner.setVerificationCode("");
        PhoneVerificationViewModel phoneVerificationViewModel2 = owner;
        // Property 532 is notified after the code is cleared, so bound views pick up the reset.
        phoneVerificationViewModel2.notifyPropertyChanged(532);
        owner.setEnabled(true);
        owner.showRequestError(th);
    }

    @Override
    public void onSuccess(Object obj) {
        Boolean skipProfileSetup = (Boolean) obj;
        SessionResponse meta = owner.authService.session;
        // A missing session or a null challenge value both count as not challenged.
        Boolean challenged = meta != null && Boolean.TRUE.equals(meta.getAuthChallenge());
        if (challenged) {
            // When challenged, skipProfile keeps its previous value and no success event is
            // logged.
            owner.openAuthChallenge();
        } else {
            owner.skipProfile = skipProfileSetup;
            owner.tracker.logEvent("Verification Successful", Tracker.TrackingType.OTHER);
        }
    }
}
