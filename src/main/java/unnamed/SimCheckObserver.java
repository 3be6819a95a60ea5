/*
 * Handles the result of a SIM status check for the home landing screen. When the status is ready,
 * it opens SimChangeDetectedActivity from the presenter's activity with the user's stored number,
 * and adds either the status's phone numbers or a no-SIM flag, chosen by the enabled flag. A
 * status that is not ready does nothing, and errors are only logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obnezo.app.home.sim_change.SimChangeDetectedActivity;

import java.util.ArrayList;

public class SimCheckObserver extends DisposableObserverBase2 {

    public final HomeLandingFragment mPresenter;

    public SimCheckObserver(HomeLandingFragment presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSuccess(Object result) {
        SimInfoHelper.SimStatus status = ((SimInfoHelper.SimStatus)result);

        boolean ready = status.isReady;
        boolean enabledSims = status.isEnabled;
        if(ready) {
            if(!enabledSims) {
                Activity activity = mPresenter.activity;
                String mobileNumber = mPresenter.user.mobileNumber;
                // Copied into an ArrayList, the type putStringArrayListExtra needs; an empty list
                // is left out of the intent.
                ArrayList newNumbers = new ArrayList<>(status.phoneNumbers);
                Intent intent = new Intent(activity, SimChangeDetectedActivity.class);
                // TextUtils.isEmpty is true for null too, so a missing number leaves EXTRA_OLD
                // unset.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    intent.putExtra("EXTRA_OLD", mobileNumber);
                }
                if (!newNumbers.isEmpty()) {
                    intent.putStringArrayListExtra("EXTRA_NEW", newNumbers);
                }
                // SINGLE_TOP reuses the screen when it is already on top instead of stacking
                // another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } else {
                Activity activity = mPresenter.activity;
                String mobileNumber = mPresenter.user.mobileNumber;
                Intent intent = new Intent(activity, SimChangeDetectedActivity.class);
                if (!TextUtils.isEmpty(mobileNumber)) {
                    intent.putExtra("EXTRA_OLD", mobileNumber);
                }
                intent.putExtra("EXTRA_NO_SIM", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on checking sim");
    }
}
