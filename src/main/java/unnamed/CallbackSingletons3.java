package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Shared failure listener of the login screen's dynamic-link lookup: a failed lookup is logged and
 * the screen goes on without a referral code.
 */
public final class CallbackSingletons3 implements OnFailureListener {
    public static final CallbackSingletons3 dynamicLinkFailure = new CallbackSingletons3();

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.error(e, "getDynamicLink failed");
    }
}
