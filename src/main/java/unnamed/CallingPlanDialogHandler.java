package unnamed;

import android.app.Dialog;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

/**
 * Subclasses decide how a calling plan is presented over the given parent dialog.
 */
public abstract class CallingPlanDialogHandler {
    public abstract void showCallingPlan(Dialog parentDialog, CallingPlan callingPlan);
}
