package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shared failure listener of the login screen's dynamic-link lookup: a failed lookup is logged and
 * the screen goes on without a referral code.
 */
public final class DynamicLinkFailureListener implements OnFailureListener {
    public static final DynamicLinkFailureListener dynamicLinkFailure = new DynamicLinkFailureListener();

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.error(e, "getDynamicLink failed");
    }
}
