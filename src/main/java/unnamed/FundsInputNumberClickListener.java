/*
 * Click handler that replaces the host's container with a new InputNumberFragment, using slide
 * animations and a named back stack entry.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;

import net.synovo.um.android.bossrevapp.R;

/**
 * Opens InputNumberFragment for the host's calling plan, which is passed as
 * EXTRA_CALLING_PLAN.
 */
public final class FundsInputNumberClickListener implements View.OnClickListener {

    public final ContactSelectionViewModel host;
    
    @Override public final void onClick(View view) {
        ContactSelectionViewModel host = this.host;
        CallingPlan plan = host.callingPlan;
        String tag = InputNumberFragment.TAG;
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CALLING_PLAN", plan);
        Fragment fragment = new InputNumberFragment();
        fragment.setArguments(bundle);
        // The entry is named FundsInputNumber, so pressing back pops it. commitAllowingStateLoss
        // lets a click that arrives after the state was saved still commit, but that transaction
        // can be lost if the activity is later restored.
        SharedAdapter.beginTransactionWithAnimations(host.activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start,
                R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                .replace(host.getContainerId(), fragment, InputNumberFragment.TAG)
                .addToBackStack("FundsInputNumber")
                .commitAllowingStateLoss();
    }
    
    public FundsInputNumberClickListener(ContactSelectionViewModel host) {
        this.host = host;
    }
}
