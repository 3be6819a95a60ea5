/*
 * Payment presenter that passes all of its dependencies to PaymentPresenter unchanged and changes
 * only finishScreen, which closes the host activity.
 */
package unnamed;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.UserController;

public class PaymentFinishPresenter extends PaymentPresenter {


    public PaymentFinishPresenter(BaseActivity activity, UserController userController, AuthSessionManager authSessionManager, SessionManager sessionManager, PaymentController paymentController, TrackingManager trackingManager, CallViewModel2 callViewModel2) {
        super(activity, userController, authSessionManager, sessionManager, paymentController, trackingManager, callViewModel2);
    }

    @Override
    public void finishScreen() {
        // Finishing the activity removes it from the back stack, which returns the user to the
        // screen that started it.
        activity.finish();
    }
}
