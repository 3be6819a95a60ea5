package unnamed;

import android.view.View;

/**
 * "Retry" of the profile-load failure dialog on the code screen: loads the signed-in user's
 * profile again.
 */
public final class RetryProfileListener implements View.OnClickListener {
    public final PhoneVerificationViewModel owner;

    public RetryProfileListener(PhoneVerificationViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.loadProfile();
    }
}
