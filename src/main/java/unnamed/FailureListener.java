package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The SMS retriever could not start on the code screen: the code is requested anyway, it just
 * has to be typed (VoidSuccessListener is the success side).
 */
public final class FailureListener implements OnFailureListener {
    public final PhoneVerificationViewModel owner;

    public FailureListener(PhoneVerificationViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.error(e, "starting the SMS retriever failed");
        owner.requestCode();
    }
}
