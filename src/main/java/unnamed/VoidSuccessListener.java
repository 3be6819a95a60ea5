/*
 * Listens for a Play Services task's success, ignores the result value, and asks the owning
 * PhoneVerificationViewModel to request a code on each success.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

public final class VoidSuccessListener implements OnSuccessListener {
    public final PhoneVerificationViewModel owner;

    @Override
    public final void onSuccess(Object obj) {
        PhoneVerificationViewModel phoneVerificationViewModel = this.owner;
        phoneVerificationViewModel.requestCode();
    }

    public VoidSuccessListener( final PhoneVerificationViewModel owner ) {
        this.owner =  owner;
    }
}
